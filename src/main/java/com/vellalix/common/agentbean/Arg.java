/*
 * Collects analytics arguments. The Builder writes straight into one Arg's map and build() returns
 * that same Arg, so a put after build still changes it.
 */
package com.vellalix.common.agentbean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Arguments of an analytics event, in the order they were put.
 */
public class Arg {
    private final Map<String, Object> args = new LinkedHashMap<>();

    public Map<String, Object> getArgs() {
        return args;
    }

    public static class Builder {
        private final Arg arg = new Arg();

        public Builder put(String key, Object value) {
            // A repeated key replaces the value but keeps the key's first position.
            arg.args.put(key, value);
            return this;
        }

        public Arg build() {
            return arg;
        }
    }
}
