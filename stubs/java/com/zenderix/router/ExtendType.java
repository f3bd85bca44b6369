/* Stand-in for the component router library: the generic type a JSON parameter is read as. */
package com.zenderix.router;

import java.lang.reflect.Type;

public class ExtendType {
    final String paramName;
    final Type type;

    public ExtendType(String paramName, Type type) {
        this.paramName = paramName;
        this.type = type;
    }
}
