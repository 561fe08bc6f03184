/*
 * Stand-in for the tracking agent (com.networkbench), which no registry serves: it only logs
 * the calls that the screens make, so that they run.
 */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
