/* Stand-in for the component router library: a bundle registers its route interface on creation. */
package com.zenderix.router;

public abstract class CmptRegisterBase {

    protected CmptRegisterBase(String name) {
        ZenderixRouter.register(name, initService());
    }

    public abstract Class initService();
}
