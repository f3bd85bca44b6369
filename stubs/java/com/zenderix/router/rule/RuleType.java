/* Stand-in for the component router library: ACTIVITY starts impClass, METHOD calls it. */
package com.zenderix.router.rule;

public enum RuleType {
    ACTIVITY, METHOD
}
