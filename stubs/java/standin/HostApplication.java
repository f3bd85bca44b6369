/*
 * Stand-in for the host app that loads the promotion bundle: at start it opens the app's storage
 * and local cart, then creates the bundle's Register, as the bundle loader does, and the registers
 * of the app modules the promotion screens route to (AppModules).
 */
package standin;

import android.app.Application;

import com.mirito.shopmall.product.promotion.bundle.Register;
import com.mirito.ydatabase.YDatabase;
import com.vellalix.common.tools.SPStorage;
import com.zenderix.router.CmptRegisterBase;

public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SPStorage.init(this);
        YDatabase.init(this);
        new Register("promotion");
        register("shopcart", AppModules.ShopCartService.class);
        register("product", AppModules.ProductService.class);
        register("user", AppModules.UserService.class);
    }

    private static void register(String bundle, final Class<?> service) {
        new CmptRegisterBase(bundle) {
            @Override
            public Class initService() {
                return service;
            }
        };
    }
}
