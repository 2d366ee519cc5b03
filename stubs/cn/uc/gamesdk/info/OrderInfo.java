// Stand-in for the UC game SDK (a sign-in and billing service, not rebuilt): a paid order. The
// stand-in never pays, so only a test builds one.
package cn.uc.gamesdk.info;

public class OrderInfo {
	private final String _orderId;
	private final float _orderAmount;
	private final int _payWay;
	private final String _payWayName;

	public OrderInfo(String orderId, float orderAmount, int payWay, String payWayName) {
		_orderId = orderId;
		_orderAmount = orderAmount;
		_payWay = payWay;
		_payWayName = payWayName;
	}

	public String getOrderId() {
		return _orderId;
	}

	public float getOrderAmount() {
		return _orderAmount;
	}

	public int getPayWay() {
		return _payWay;
	}

	public String getPayWayName() {
		return _payWayName;
	}
}
