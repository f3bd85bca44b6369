/*
 * Enumerations that pair each named constant with the int the server uses for it, held in a public
 * field that code compares against JSON ints. Several enums name a single value, so other ints the
 * server sends match no constant here. StockState alone also carries display text and a lookup
 * from int to text.
 */
package com.vellalix.common.tools;

/**
 * Codes the shop's server and the screens agree on. Each constant carries the int that travels in
 * the JSON.
 */
public class ApiConstants {

    /**
     * 所有类型 on a sku's discount info means it takes part in no promotion. The default branches of
     * the promotion screens take any other value, such as 7 for 产品精选.
     */
    public enum PromotionType {
        所有类型(0), 凑单活动(1), 打折促销(2), 限时惠(3), 组合产品(4), 订单满减(5), 订单满赠(6);
        /**
         * The server's code for the constant; this, not ordinal(), is what matches the JSON, since
         * codes start at 0 here but at 1 or 2 elsewhere.
         */
        public int type;

        PromotionType(int type) {
            this.type = type;
        }
    }

    public enum PublishState {
        /**
         * 已下架 is 2 while its ordinal is 0, so a JSON int must be compared with type, never with
         * the position.
         */
        已下架(2);
        public int type;

        PublishState(int type) {
            this.type = type;
        }
    }

    /**
     * Pairs the server's stock code with the text screens show for it.
     */
    public enum StockState {
        充足(0, "库存充足"), 紧张(1, "库存紧张"), 预售(2, "预售"), 缺货(3, "缺货");
        public int state;
        private final String text;

        StockState(int state, String text) {
            this.state = state;
            this.text = text;
        }

        /**
         * The display text of a state; "" for an unknown one.
         */
        public static String getState(int state) {
            // Scans values() in declaration order and returns the first match; the codes 0 to 3
            // are distinct, so at most one matches. Example: getState(2) gives "预售", while
            // getState(9) finds nothing and falls through to "".
            for (StockState stockState : values()) {
                if (stockState.state == state) {
                    return stockState.text;
                }
            }
            return "";
        }
    }

    /**
     * 已登录 is what the app's sign-in stores for a signed-in user.
     */
    public enum LoginType {
        /**
         * SPStorage.getLoginType falls back to 未登录's code 0 when nothing is stored.
         */
        未登录(0), 游客(1), 已登录(2);
        public int loginType;

        LoginType(int loginType) {
            this.loginType = loginType;
        }
    }

    public enum UserAuditState {
        /**
         * SPStorage.getUserState returns 0 before init or when unset, which matches neither value
         * here.
         */
        启用(1), 审核未通过(2);
        public int state;

        UserAuditState(int state) {
            this.state = state;
        }
    }

    public enum AuditState {
        启用(1);
        public int state;

        AuditState(int state) {
            this.state = state;
        }
    }

    public enum ProductSaleMode {
        /**
         * 经销商's model is 2, not its ordinal 0.
         */
        经销商(2);
        public int model;

        ProductSaleMode(int model) {
            this.model = model;
        }
    }

    public enum ProductType {
        /**
         * Codes run from 1, so ordinal() is always one below type.
         */
        普通商品(1), 限时惠商品(2), 组合商品(3), 大宗商品(4);
        public int type;

        ProductType(int type) {
            this.type = type;
        }
    }

    public enum PriceDisplayType {
        /**
         * Codes run from 0 and equal the ordinals, unlike most enums here.
         */
        显示批价(0), 显示凑单价(1);
        public int type;

        PriceDisplayType(int type) {
            this.type = type;
        }
    }

    public enum WhereTogoType {
        购物车(1), 订单提交(2);
        public int type;

        WhereTogoType(int type) {
            this.type = type;
        }
    }

    public enum LaunchType {
        详情(1);
        public int type;

        LaunchType(int type) {
            this.type = type;
        }
    }

    public enum AddShopCartType {
        组合详情(1);
        public int type;

        AddShopCartType(int type) {
            this.type = type;
        }
    }

    public enum ProductTagType {
        /**
         * Tag codes run from 1 to 4; a tag code outside this range has no constant.
         */
        凑单(1), 全场满减(2), 不支持退货(3), 七天退货(4);
        public int tagType;

        ProductTagType(int tagType) {
            this.tagType = tagType;
        }
    }

    public enum ProductState {
        下架(2);
        public int state;

        ProductState(int state) {
            this.state = state;
        }
    }
}
