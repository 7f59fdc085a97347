/*
 * Parses track-2 style data around the first character with code 61: what precedes it is the card
 * number, the next four characters the expiry and the three after those the service code. For
 * example, with the separator at index 16 the number is characters 0 to 15, the expiry 17 to 20
 * and the service code 21 to 23. Null, empty or separator-free input yields "" for every field and
 * false from isValidCard.
 */
package com.landicorp.deviceservice.reader;

public final class TrackUtil
{
	private TrackUtil()
	{
	
	}

	/**
	 * 检查银行卡是否有效
	 */
	public static boolean isValidCard(String tracks)
	{
		return findCardSeparator(tracks) != -1;
	}

	/**
	 * 获取银行卡卡号
	 */
	public static String getCardNo(String tracks)
	{
		int cardSeparatorIndex = findCardSeparator(tracks);
		return cardSeparatorIndex == -1 ? ""
				: tracks.substring(0, cardSeparatorIndex);
	}

	/**
	 * 获取银行卡服务代码
	 */
	public static String getServiceCode(String tracks)
	{
		int cardSeparatorIndex = findCardSeparator(tracks);
		if (cardSeparatorIndex == -1)
			return "";

		// 服务代码位于分隔符和4位有效期之后，共3位
		int serviceCodeIndex = cardSeparatorIndex + 5;
		// Returns "" when fewer than three characters follow the expiry; with the separator at 16
		// the string must be at least 24 long.
		return serviceCodeIndex + 3 > tracks.length() ? "" : tracks.substring(
				serviceCodeIndex, serviceCodeIndex + 3);
	}

	/**
	 * 获取银行卡有效期
	 */
	public static String getExpireDate(String tracks)
	{
		int dateIndex = findCardSeparator(tracks) + 1;
		// dateIndex is 0 exactly when no separator was found, since -1 + 1 = 0.
		return dateIndex == 0 || dateIndex + 4 > tracks.length() ? "" : tracks
				.substring(dateIndex, dateIndex + 4);
	}

	/**
	 * 卡片序列号为两位时前补一个0，其他情况原样返回
	 * 
	 * @param csn 卡片序列号
	 * @return string 卡片序列号
	 */
	public static String getCardSN(String csn)
	{
		// For example "12" becomes "012"; null and every other length are returned unchanged.
		return csn != null && 2 == csn.length() ? "0" + csn : csn;
	}

	/***
	 * 查找分隔符的位置
	 *
	 * @param tracks  磁道数据
	 * @return -1 数据无效
	 */
	private static int findCardSeparator(String tracks)
	{
		return null != tracks && !tracks.isEmpty() ? tracks.indexOf(61) : -1;
	}
}
