/*
 * Holds order counts for six states, each field named by its state number, all fixed at
 * construction.
 */
package com.rp.repai.vo;

/**
 * 各状态的订单数量
 */
public class NumBean {
	private int type0;
	private int type3;
	private int type4;
	private int type5;
	private int type6;
	private int type10;

	/**
	 * Six int arguments in the order type0, type3, type4, type5, type6, type10. Swapping two of
	 * them still compiles, so callers must keep this order.
	 */
	public NumBean(int type0, int type3, int type4, int type5, int type6, int type10) {
		this.type0 = type0;
		this.type3 = type3;
		this.type4 = type4;
		this.type5 = type5;
		this.type6 = type6;
		this.type10 = type10;
	}

	public int getType0() {
		return type0;
	}

	public int getType3() {
		return type3;
	}

	public int getType4() {
		return type4;
	}

	public int getType6() {
		return type6;
	}
}
