/*
 * Groups status enums whose constants pair a numeric code with a text message, both kept in
 * private fields.
 */
package com.pax.sdk.service;

public enum StatusCode {
	DEFUALT;

	public enum EngineResult {
		SUCCESS(1, "engine success"),
		FAIL(2, "engine fail");

		private int code;
		private String message;

		private EngineResult(int code, String message) {
			this.code = code;
			this.message = message;
		}
	}

	public enum BindCode {
		DEFUALT;

		/**
		 * Codes run from 1 to 6: a success value and then a fail value for each of the three pay
		 * types in turn.
		 */
		public enum PayTypeBindResult {
			BANKCARD_SUCCESS(1, "bankcard pay type bind success"),
			BANKCARD_FAIL(2, "bankcard pay type bind fail"),
			ALIPAY_SUCCESS(3, "alipay pay type bind success"),
			ALIPAY_FAIL(4, "alipay pay type bind fail"),
			WECHAT_SUCCESS(5, "wechat pay type bind success"),
			WECHAT_FAIL(6, "wechat pay type bind fail");

			private int code;
			private String message;

			private PayTypeBindResult(int code, String message) {
				this.code = code;
				this.message = message;
			}
		}
	}
}
