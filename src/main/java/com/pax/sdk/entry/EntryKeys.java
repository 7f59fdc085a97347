/*
 * Collects the string constants shared between the JavaScript side and the entry classes. These
 * are action names compared against the action argument of exec, and keys of the JSON objects read
 * from args or put into results. Constants are grouped by entry in nested classes, with
 * ServiceKeys holding further groups for operator, page, system, cart, print and face features.
 * The values, not the constant names, travel over the bridge, so renaming a constant is harmless,
 * while changing a value breaks the matching script.
 */
package com.pax.sdk.entry;

public final class EntryKeys
{

	/**
	 * Action names handled by AppEntry.exec, plus keys of the getAppInfo and USB barcode results.
	 * Although this is a non-static inner class, it can hold these static fields because they are
	 * compile-time constants.
	 */
	public final class AppKeys  
	{
		public static final String getAppInfo = "getAppInfo";
		public static final String exitApp = "exitApp";
		/**
		 * AppEntry reads a callback id from args[0] for startUsbGun, but reads no arguments for
		 * stopUsbGun.
		 */
		public static final String startUsbGun = "startUsbGun";
		public static final String stopUsbGun = "stopUsbGun";
		/** result keys **/
		/* used by getAppInfo */
		public static final String iconUrl = "iconUrl";
		public static final String name = "name";
		public static final String version = "version";
		public static final String lastUptDate = "lastUptDate";

		/*used by USB gun*/
		public static final String barcode = "barcode";
	}

	/**
	 * Keys used by ScanEntry. startScan needs args[1] with scanType and a non-negative timeout,
	 * and it also reads a cameraType key that is written as a literal there rather than kept here.
	 */
	public final class ScanKeys
	{
		public static final String startScan = "startScan";
		public static final String stopScan = "stopScan";
		public static final String startScanS300 = "startScanS300";
		/**
		 * scanTypeOne, cameraTypeOne and enabledOne all have the value "1", so a comparison with
		 * any of them accepts the same input.
		 */
		public static final String scanTypeOne = "1";
		public static final String scanTypeTwo = "2";
		public static final String scanType = "scanType";
		public static final String payType = "payType";
		public static final String timeout = "timeout";
		public static final String amount = "amount";
		public static final String cameraTypeOne = "1";
        public static final String cameraTypeTwo = "2";

        /**
         * ScanEntry's validator accepts only these two scanType values, while startScan always
         * sends scanTypeOne to the scan activity whatever value was given.
         */
        public static final String enabledOne = "1";
        public static final String disabledZero = "0";

		public static final String barcode = "barcode";

	}

	/**
	 * Action names for BluetoothEntry; neither action reads any parameters.
	 */
	public final static class BluetoothKeys
	{
		public static final String openSystemCfg = "openSystemCfg";
		public static final String clearDefultBtDevice = "clearDefultBtDevice";

	}

	/**
	 * Actions and JSON keys for PayEntry. Every action except settle needs args[1] with a payType
	 * that EntryMode.PayMethod.isValidCode accepts.
	 */
	public final static class PayKeys
	{
		public static final String sale = "sale";
		public static final String cancel = "cancel";
		/**
		 * refound requires oriRefNo and a four-character oriTransDate in args[1].
		 */
		public static final String refound = "refound";
		public static final String login = "login";
		public static final String settle = "settle";

		/** params keys **/
		/* used by all pay */
		public static final String payType = "payType";

		/* used by sale */
		public static final String amount = "amount";

		/* used by withdraw */
		public static final String oriVoucherNo = "oriVoucherNo";
		/* used by return money */
		public static final String oriRefNo = "oriRefNo";
		/**
		 * Validated only for being exactly four characters long; no other format check is made.
		 */
		public static final String oriTransDate = "oriTransDate";
		public static final String merOrdId = "merOrdId";
		/**
		 * Has the same value as payType, so either constant reads the same JSON key.
		 */
		public static final String payTypeName = "payType";


		/** result keys **/
		public static final String voucherNo = "voucherNo";
		public static final String refNo = "refNo";
		public static final String transDate = "transDate";
		public static final String transTime = "transTime";
		public static final String resCode = "resCode";
		public static final String resMsg = "resMsg";
		public static final String batchNo = "batchNo";
		public static final String transSettleInfo = "transSettleInfo";
	}

	/**
	 * Fields that CommEntry reads from args[1]. ip, port, interfaceTag, method and timeout are
	 * required and params is optional, while the callback id comes from args[0] rather than from
	 * this object.
	 */
	public final class CommKeys
	{
		/**
		 * { ip, port, interfaceTag, method, timeout, params, callbackId}
		 */
		public static final String ip = "ip";
		public static final String port = "port";
		public static final String interfaceTag = "interfaceTag";
		public static final String method = "method";
		public static final String timeout = "timeout";
		public static final String params = "params";

		/**
		 * http is the only action for which CommEntry calls the service.
		 */
		public static final String http = "http";
		public static final String https = "https";
	}
    /**
     * Key groups for the sales features. They are nested static classes, so each group is reached
     * as ServiceKeys.Group.constant.
     */
    public final static class ServiceKeys
	{
        /**
         * userName and password are the fields that the query and login calls described below
         * take.
         */
        public final static class OperatorKeys{
            /**
             * 1.保存或更新店面操作员 {
             * paramter:JsonObejct{}
             * paramter传入数据对象的JSONObject
             *}
             * */
            public static final String saveOrUpdate = "saveOrUpdate";

            //2.查询所有操作员
            public static final String queryAllOper = "queryAllOper";

            //３.查询操作员 {
            // userName:操作员名称 }
            public static final String queryOperByOpercode = "queryOperByOpercode";

            //４.登录 {
            //userName:用户名称,
            //password:登录密码 }
            public static final String selectOperatorAllByPw = "selectOperatorAllByPw";

            public static final String userName = "userName";
            public static final String password = "password";
        }
        public final static class PageKeys{
            //显示默认的广告
            public static final String showDefPageAd = "showDefPageAd";
            //关闭
            public static final String close = "close";
            //快速支付结果页显示 {
            //商品图片
            //}
            public static final String showQuickPay = "showQuickPay";
            //显示商品信息
            public static final String showGoods = "showGoods";
            //应收款
            public static final String receivableAmount = "receivableAmount";
            //已收款
            public static final String collectedAmount = "collectedAmount";
            //找零
            public static final String givechangeAmount = "givechangeAmount";
        }
        public final static class SystemKeys{
            //获取系统配置 {
            //key:key
            // }
            public static final String getSystemConfig = "getSystemConfig";
        }
        /**
         * Keys for the scan-to-cart request and for the goods fields of its reply. The goods
         * constants have snake_case values under camelCase names, so match the reply JSON by
         * value.
         */
        public final static class CartKeys{
            // {
            //ip:"192.168.1.115",   //可为空,默认使用内置摄像头
            //port:"80",            //可为空
            //alias:"手机别名",      //可为空
            //scanType:"1",         //1:商品条码 2.支付条形码
            //cameraType:1,
            //timeout:0, //毫秒为单位，timeout:0 代表 无限制
            //callback:callbackFn
            //}
            public static final String getGoodsByScanForCart = "getGoodsByScanForCart";
            public static final String scanType = "scanType";
            public static final String timeout = "timeout";
            public static final String ip = "ip";
            public static final String port = "port";

            /**
             * 获取返回的商品信息
             * {
             * // 商品编码，字符串型
             * 　goods_id: "6903145208298",
             * // 商品名称
             * 　goods_name: "卫龙小面筋60小袋 重庆麻辣味 辣条制食品148g",
             * // 商品类型
             * 　type: "1",
             * // 库存数量
             * 　stock_quantity: 3,
             * // 此次购买数量(购物车此次选择的商品数量)
             * 　goods_count: 1,
             * // 此次商品价格（单价）(购物车此次选择的商品价格)
             * 　price: 9.99,
             * // 此次小计价格(购物车此次选择的商品总价格)
             * 　subtotal: 9.99,
             * // 计价单位
             * 　unit: '件',
             * // goods_logo
             * 　goods_logo: "",
             * // min_goods_logo
             * 　min_goods_logo: ""
             * }
             */

            public static final String goodsId = "goods_id";
            public static final String goodsName = "goods_name";
            /**
             * Maps to the plain key "type", not "goods_type".
             */
            public static final String goodsType = "type";
            public static final String stockQuantity = "stock_quantity";
            public static final String goodsCount = "goods_count";
            public static final String price = "price";
            public static final String subtotal = "subtotal";
            public static final String unit = "unit";
            public static final String goodsLogo = "goods_logo";
            public static final String minGoodsLogo = "min_goods_logo";

            public static final String cartInfo = "cartInfo";
        }
        /**
         * Receipt fields for printTradeReceipt. goodsName, count, price and subtotal are the
         * fields of each goodsInfo entry, as the notes below describe.
         */
        public final static class PrintKeys{
            public static final String merName = "merName";        // 商家名称
            public static final String merAddress = "merAddress";     // 商家地址
            public static final String orderNo = "orderNo";
            //userName:用户名,
            //goodsInfo:{},        goodsName:商品名称
            //           count:数量
            //           price:单价
            //           subtotal:小计
            //   totalcount:总数量
            public static final String userName = "userName";
            public static final String goodsInfo = "goodsInfo";
            public static final String goodsName = "goodsName";
            public static final String count = "count";
            public static final String price = "price";
            public static final String subtotal = "subtotal";

            /**
             * The value is all lowercase, unlike the camelCase constant name.
             */
            public static final String totalCount = "totalcount";
            public static final String transType = "transType";
            //总金额
            public static final String totalSum = "totalSum";
            //实收金额
            public static final String actualSum = "actualSum";


            public static final String deviceAddr = "deviceAddr";
            public static final String printTradeReceipt = "printTradeReceipt";

        }
        /**
         * The parameter keys below pair with the actions above: telNo goes with deletion, and the
         * other four go with registration.
         */
        public final static  class  FaceKeys{
            /**
             * 3.提交人脸 {
             * userName:用户名,
             * membershipCardNo:会员卡,
             * url:提交服务的URL,
             * jpgPath:本地文件的URL
             *}
             * */
            public static final String registerFace = "registerFace";

            //本地拍照并获取照片的路径
            public static final String getPicPathForCamera = "getPicPathForCamera";

            //本地抓拍拍照并获取照片的路径
            public static final String getPicPathForCapture = "getPicPathForCapture";
            //6.检测人脸 {
            //image：本地文件的URL
            //}
            public static final String detecterFace = "detecterFace";

            //7.、获取当前有效的所有人脸 {
            //}
            public static final String getAllFace = "getAllFace";

            //8.删除人脸 {
            //telNo:电话号码 }
            public static final String delFaceByTelNo = "delFaceByTelNo";

            public static final String url = "url";
            public static final String telNo = "telNo";
            public static final String membershipCardNo = "membershipCardNo";
            public static final String userName = "userName";
            public static final String jpgPath = "jpgPath";

        }
    }

}
