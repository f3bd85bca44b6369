/*
 * Stand-ins for the app modules the promotion screens route to: the cart works on the local cart
 * (add to cart, count); the other modules' screens (product detail, search, store, full-reduce
 * list, cart, checkout, sign-in) only log what they were asked to open, under the tag "AppModules".
 */
package standin;

import android.content.Context;
import android.util.Log;

import com.mirito.ydatabase.YDatabase;
import com.mirito.ydatabase.entity.ShopCartCache;
import com.vellalix.common.rsbean.ProductSkuVO;
import com.vellalix.main.presenter.YDatabaseManager;
import com.zenderix.router.RouterCallback;
import com.zenderix.router.RouterService;
import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.annotations.RouterParam;
import com.zenderix.router.annotations.RouterType;
import com.zenderix.router.rule.RuleType;

import java.util.List;

public class AppModules {

    private static final String TAG = "AppModules";

    public interface ShopCartService extends RouterService {
        @RouterType(RuleType.METHOD)
        @RouterImp(impClass = AppModules.class)
        void addShopCart(RouterCallback callback, @RouterParam("context") Context context,
                         @RouterParam("skuVOs") List<ProductSkuVO> skuVOs);

        @RouterType(RuleType.METHOD)
        @RouterImp(impClass = AppModules.class)
        void getLocalShopCarCount(RouterCallback<Integer> callback, @RouterParam("context") Context context,
                                  @RouterParam("shopId") String shopId);

        @RouterType(RuleType.METHOD)
        @RouterImp(impClass = AppModules.class)
        void startShopCartActivity(@RouterParam("context") Context context, @RouterParam("columnId") String columnId,
                                   @RouterParam("showBack") boolean showBack, @RouterParam("fromHome") boolean fromHome);

        @RouterType(RuleType.METHOD)
        @RouterImp(impClass = AppModules.class)
        void startOrderSubmitActivity(@RouterParam("context") Context context, @RouterParam("skuVOs") List<ProductSkuVO> skuVOs,
                                      @RouterParam("promotionId") String promotionId);
    }

    public interface ProductService extends RouterService {
        @RouterType(RuleType.METHOD)
        @RouterImp(impClass = AppModules.class)
        void startProductDetailActivity(@RouterParam("context") Context context, @RouterParam("product") String product,
                                        @RouterParam("source") String source);

        @RouterType(RuleType.METHOD)
        @RouterImp(impClass = AppModules.class)
        void startFullReduceProductListActivity(@RouterParam("context") Context context,
                                                @RouterParam("promotionType") int promotionType,
                                                @RouterParam("promotionId") String promotionId);

        @RouterType(RuleType.METHOD)
        @RouterImp(impClass = AppModules.class)
        void startSearchActivity(@RouterParam("context") Context context, @RouterParam("keyword") String keyword);

        @RouterType(RuleType.METHOD)
        @RouterImp(impClass = AppModules.class)
        void startStoreDetailActivity(@RouterParam("context") Context context, @RouterParam("isSelf") boolean isSelf,
                                      @RouterParam("shop") String shop);
    }

    public interface UserService extends RouterService {
        @RouterType(RuleType.METHOD)
        @RouterImp(impClass = AppModules.class)
        void startLoginActivity(@RouterParam("context") Context context);
    }

    /**
     * Adds each sku's count (at least its minimum, or 1) to its cart row; the callback means done.
     */
    @SuppressWarnings("unchecked")
    public void addShopCart(RouterCallback callback, Context context, List<ProductSkuVO> skuVOs) {
        YDatabaseManager manager = new YDatabaseManager(context);
        for (ProductSkuVO sku : skuVOs) {
            ShopCartCache row = YDatabase.getInstance().queryShopCartCache(sku.productSkuId, sku.getLocalSourceIdInfo());
            int added = sku.mCurrentNumber > 0 ? sku.mCurrentNumber : Math.max(1, sku.minNumber);
            sku.mCurrentNumber = added + (row == null ? 0 : row.getUnitNumber());
            manager.updateCount(sku);
        }
        Log.i(TAG, "cart: added " + skuVOs.size() + " sku(s)");
        if (callback != null) {
            callback.callback(new RouterCallback.Result(skuVOs.size()));
        }
    }

    public void getLocalShopCarCount(RouterCallback<Integer> callback, Context context, String shopId) {
        String[] totals = YDatabase.getInstance().getSubtotalAndQuantity(shopId == null || shopId.isEmpty() ? null : shopId);
        callback.callback(new RouterCallback.Result<>(Integer.parseInt(totals[1])));
    }

    /**
     * Opens no cart screen, unlike the cart module it stands in for; context, showBack and
     * fromHome are ignored, and only the column id reaches the log.
     */
    public void startShopCartActivity(Context context, String columnId, boolean showBack, boolean fromHome) {
        Log.i(TAG, "open cart: column " + columnId);
    }

    /**
     * Opens no checkout screen; it only logs the number of skus and the promotion id.
     */
    public void startOrderSubmitActivity(Context context, List<ProductSkuVO> skuVOs, String promotionId) {
        Log.i(TAG, "open checkout: " + skuVOs.size() + " sku(s) of promotion " + promotionId);
    }

    public void startProductDetailActivity(Context context, String product, String source) {
        Log.i(TAG, "open product detail: " + product);
    }

    public void startFullReduceProductListActivity(Context context, int promotionType, String promotionId) {
        Log.i(TAG, "open full-reduce list: type " + promotionType + " promotion " + promotionId);
    }

    public void startSearchActivity(Context context, String keyword) {
        Log.i(TAG, "open search: " + keyword);
    }

    /**
     * isSelf and context are ignored, and no store screen is opened.
     */
    public void startStoreDetailActivity(Context context, boolean isSelf, String shop) {
        Log.i(TAG, "open store: " + shop);
    }

    public void startLoginActivity(Context context) {
        Log.i(TAG, "open sign-in");
    }
}
