/*
 * Parses raw quote packets into QuoteTik objects, each holding a map from one-byte field keys to
 * values converted per key, plus a few typed fields copied out of those entries. The byte parser
 * cuts the input into chunks ending at 0x11 through breakupArray, then reads key/value entries
 * marked by 0x01 and 0x02, while the string overload decodes UTF-8 and splits records and entries
 * by separators. Both send each parsed entry through a switch that picks the stored type, scaling
 * some prices through toTruePrice. setDate and setTime rebuild atTime once both hold valid text,
 * and toHistoryTik copies selected fields into a HistoryTik.
 */
package com.garnerel.chart.ui.old.OTC.datas;

import com.garnerel.chart.ui.old.adapter.HistoryTik;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 实时报价对象,需要处理业务字段的更新
 */
public class QuoteTik {
	
	private static int subsecond = 28800;
	
	private int exchangeCode;
	private String goodsCode;
	private Date atTime;
	private int sort;
	/**
	 * Keyed by the first byte of each entry's key; values are Double, Integer or String depending
	 * on the branch taken in analysis, and a later entry with the same key replaces the earlier
	 * one.
	 */
	private HashMap<Byte, Object> fields = new HashMap<Byte, Object>();
	private String symbol;
	private byte decimalPlace;
	private String date;
	private String time;
	private String stickPrice;
	private String strChange;//涨跌
	private String strPctChange;//涨跌幅
	private String strChangeSinceOpen;//涨跌额

	public String getStrChange() {
		return strChange;
	}
	public void setStrChange(String strChange) {
		this.strChange = strChange;
	}
	public String getStrPctChange() {
		return strPctChange;
	}
	public void setStrPctChange(String strPctChange) {
		this.strPctChange = strPctChange;
	}
	public String getStrChangeSinceOpen() {
		return strChangeSinceOpen;
	}
	public void setStrChangeSinceOpen(String strChangeSinceOpen) {
		this.strChangeSinceOpen = strChangeSinceOpen;
	}
	public String getDate() {
		return date;
	}
	/**
	 * setDate and setTime each re-run the atTime parse, so they can be called in either order and
	 * atTime is set once both hold valid values.
	 */
	public void setDate(String date) {
		this.date = date;
		setAtTime();
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
		setAtTime();
	}
	public int getExchangeCode() {
		return exchangeCode;
	}
	public void setExchangeCode(int exchangeCode) {
		this.exchangeCode = exchangeCode;
	}
	public String getGoodsCode() {
		return goodsCode;
	}
	public void setGoodsCode(String goodsCode) {
		this.goodsCode = goodsCode;
	}
	public Date getAtTime() {
		return atTime;
	}
	public void setAtTime(Date atTime) {
		this.atTime = atTime;
	}
	/**
	 * Built once from exchangeCode and goodsCode, e.g. 5 and "AB" give "5_AB", then cached;
	 * setting either field afterwards does not change it.
	 */
	public String getSymbol() {
		if(symbol==null){
			symbol = exchangeCode+"_"+goodsCode;
		}
		return symbol;
	}
	private void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public int getSort() {
		return sort;
	}
	public void setSort(int sort) {
		this.sort = sort;
	}
	
	/**
	 * Returns the live map, so changes made by callers are seen by getAsk, getValue and
	 * toHistoryTik.
	 */
	public HashMap<Byte, Object> getFields() {
		return fields;
	}
	public void addField(Byte type, Object value) {
		fields.put(type, value);
	}
	public byte getDecimalPlace() {
		return decimalPlace;
	}
	public void setDecimalPlace(byte decimalPlace) {
		this.decimalPlace = decimalPlace;
	}
	public String getStickPrice() {
		return stickPrice;
	}
	public void setStickPrice(String stickPrice) {
		this.stickPrice = stickPrice;
	}
	/**
	 * Returns the value under key 76 through toString, so a Double stored by analysis comes back
	 * in Double's text form; null when the key is absent.
	 */
	public String getAsk(){
		if(fields.containsKey((byte)76)){
			return fields.get(new Byte((byte)76)).toString();
		}else{
			return null;
		}
		
	}
	/**
	 * Same lookup as getAsk, for key 66.
	 */
	public String getBid(){
		if(fields.containsKey((byte)66)){
			return fields.get(new Byte((byte)66)).toString();
		}else{
			return null;
		}
	}
	
	/**
	 * Shared lookup used by toHistoryTik; boxing the byte matches the Byte keys that addField
	 * stores.
	 */
	public String getValue(byte feild){
		if(fields.containsKey(feild)){
			return fields.get(new Byte(feild)).toString();
		}
		return null;
	}
	
	/**
	 * Builds atTime only from an 8-character date and a 6-character time read as yyyyMMdd HHmmss
	 * in the default time zone; on a parse failure the trace is printed and atTime keeps its
	 * previous value.
	 */
	private void setAtTime(){
		if(date!=null&&!date.isEmpty()&&date.length()==8){
			if(time!=null&&!time.isEmpty()&&time.length()==6){
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HHmmss");
				try {
					setAtTime(formatter.parse(date+" "+time));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	

	@Override
	public String toString() {
		return "QuoteTik [exchangeCode=" + exchangeCode + ", goodsCode="
				+ goodsCode + ", atTime=" + atTime + ", sort=" + sort
				+ ", fields=" + fields + ", symbol=" + symbol
				+ ", decimalPlace=" + decimalPlace + ", date=" + date
				+ ", time=" + time + "]";
	}
	
	private static String getGoodsCode(String[] str){
		for(int a=0;a<str.length;a++){
			if(str[a].contains(String.copyValueOf(new char[]{}))){
				int index = str[a].indexOf(String.copyValueOf(new char[]{}));
				if(index>0){
					return str[a].substring(index+1).trim();
				}
			}
		}
		return "";
	}
	
	/***
	 * 断开消息包
	 */
	public static ArrayList<byte[]> breakupArray(byte[] str){
		// Cuts the buffer after each 0x11 byte, keeping that byte at the end of its chunk; p is
		// the total length of earlier chunks, so each chunk starts where the last one ended. For
		// bytes a b 0x11 c 0x11 d the result is [a b 0x11] and [c 0x11], and bytes after the last
		// 0x11, here d, are not returned.
		ArrayList<byte[]> sub = new ArrayList<byte[]>();
		for(int a=0;a<str.length;a++){
			if(str[a]==0x11){
				int p = 0;
				if(sub.size()>0){
					for(int s=0;s<sub.size();s++){
						p += sub.get(s).length;
					}
				}
				byte[] array = new byte[a+1-p];
				System.arraycopy(str, p, array, 0, array.length);
				sub.add(array);
			}
		}
		return sub;
	}
	
	/**
	 * Returns null for null or empty input, otherwise one QuoteTik per chunk from breakupArray,
	 * possibly an empty array; a chunk that throws while parsing is printed and dropped whole.
	 */
	public static QuoteTik[] analysis(byte[] s) throws Exception{
		if(s!=null&&s.length!=0){
			ArrayList<QuoteTik> array = new ArrayList<QuoteTik>();
			ArrayList<byte[]> _bytes = breakupArray(s);
			for(byte[] bi:_bytes){
				try{
					QuoteTik t = new QuoteTik();
					for(int a =0;a<bi.length;a++){
						// An entry is 0x01, key bytes, 0x02, then value bytes up to the next 0x01
						// or 0x11, and only the first key byte is used. For 0x01 '!' 0x02 'A' 'B'
						// 0x11 the key is '!' and the value "AB"; an entry whose value has no
						// closing 0x01 or 0x11 is skipped.
						if(bi[a]==0x01){
							int contain = a+1;
							for(int b=contain;b<bi.length;b++){
								if(bi[b]==0x02){
									byte[] sl = new byte[b-a-1];
									System.arraycopy(bi, contain, sl, 0, sl.length);
									contain = b+1;
									for(int c=contain;c<bi.length;c++){
										if(bi[c]==0x01||bi[c]==0x11){
											byte[] lc = new byte[c-b-1];
											System.arraycopy(bi, contain, lc, 0, lc.length);
											// Moves a so the outer loop's increment lands on the
											// 0x01 that closed this value, starting the next entry
											// there.
											a = c-1;
											String value = new String(lc);
											// Negative cases are key bytes 0x80 and above, since
											// Java bytes are signed.
											switch(sl[0]){
												// toTruePrice reads the goods code, so the '!' entry
												// must come before these keys within a chunk;
												// otherwise goodsCode is null, a nonzero price
												// throws and the chunk is dropped. Stored as an
												// absolute Double, e.g. "-12345" becomes 123.45.
												case -112:
												case -111:
												case -114:
												case -105:
												case -104:
												case -103:
												case -102:
												case -101:
												case -84:
												case -83:
												case '$':
												case '+':
												case ',':
												case '-':
												case '.':
												case '2':
												case '3':
												case '5':
												case '6':
												case 'B':
												case 'C':
												case 'D':
												case 'E':
												case 'F':
												case 'L':
												case 'M':
												case 'N':
												case 'O':
												case 'P':
													// fields for Operation Price
													t.addField(sl[0], Math.abs(Double.parseDouble(QuoteTik.toTruePrice(value, t.getGoodsCode()))));
													break;
												// Parsed as double, truncated toward zero to int,
												// then made non-negative, e.g. "-7.9" gives 7.
												case '%':
												case '(':
												case 'G':
												case 'H':
												case 'I':
												case 'J':
												case 'K':
												case 'Q':
												case 'R':
												case 'S':
												case 'T':
												case 'U':
													t.addField(sl[0], Math.abs((int)Double.parseDouble(value)));
													break;
												// Divided by 100 and made non-negative, e.g. "-250"
												// gives 2.5; the string parser stores '}' and '~'
												// unscaled and these negative keys as text.
												case -128:
												case -127:
												case -126:
												case -125:
												case -124:
												case -123:
												case -122:
												case -121:
												case '}':
												case '~':
													// value in hundredths
													t.addField(sl[0], Math.abs(Double.parseDouble(value) / Math.pow(10, 2)));
													break;
												case '!':
													t.setGoodsCode(value);
													t.addField(sl[0], value);
													break;
												// The value needs at least 8 characters, otherwise
												// substring throws and the whole chunk is dropped;
												// the same holds for 6 characters under 'A'.
												case '@':
													// date
													t.setDate(value.substring(0, 8));
													t.addField(sl[0], value);
													break;
												case 'A':
													// time
													t.setTime(value.substring(0, 6));
													t.addField(sl[0], value);
													break;
												case 'V':
													// exCode
													t.setExchangeCode(Integer.parseInt(value.trim()));
													t.addField(sl[0], value);
													break;
												// Absolute value capped at 4, e.g. "-6" gives 4,
												// while the map keeps the raw text.
												case 'X':
													// decimal place
													int place = Math.abs(Integer.parseInt(value));
													if(place>4) place = 4;
													t.setDecimalPlace((byte)place);
													t.addField(sl[0], value);
													break;
												case '=':
													t.addField(sl[0], Integer.parseInt(value));
													break;
												// stickPrice gets the scaled price text while the
												// map keeps the unscaled number; the string parser
												// stores the scaled text in both.
												case '\\':
													t.setStickPrice(QuoteTik.toTruePrice(value, t.getGoodsCode()));
													t.addField(sl[0],Double.parseDouble(value));
													System.out.println("addField = "+value);
													break;
												case '<':
												case '[':
												case 'z':
													t.addField(sl[0], Double.parseDouble(value));
													break;
												// These three keep the raw text in the map and
												// mirror it into the change fields.
												case '9':
													t.addField(sl[0], value);
													t.setStrChange(value);
													break;
												case ':':
													t.addField(sl[0], value);
													t.setStrChangeSinceOpen(value);
													break;
												case ';':
													t.addField(sl[0], value);
													t.setStrPctChange(value);
													break;
												// Kept as Integer when the text is a whole number,
												// otherwise as Double, e.g. "3" gives 3 and "3.5"
												// gives 3.5.
												case '{':
													try{
														t.addField((byte)'{', Integer.parseInt(value));
													}catch(Exception e){
														t.addField((byte)'{', Double.parseDouble(value));
													}
													break;
												// Any other key is stored as raw text.
												default:
													t.addField(sl[0], value);
													break;
											}
											break;
										}
									}
									break;
								}
							}
						}
					}
					// Added even when no entry was found, so a chunk without 0x01 yields a
					// QuoteTik with an empty map.
					array.add(t);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			return array.toArray(new QuoteTik[array.size()]);
		}else{
			return null;
		}
	}
	
	/**
	 * Returns null for null or empty input; records shorter than two characters are skipped. The
	 * goods code is looked up across the whole record before any entry is read, so price scaling
	 * here does not depend on entry order. Failures are caught per entry, which is then skipped,
	 * and per record, which is then dropped.
	 */
	public static QuoteTik[] analysis(byte[] str, int varison) throws Exception{
		if(str!=null&&str.length!=0){
			String sList = new String(str,"utf-8");
			sList = sList.replace("", "");
			String s[] = sList.split(String.copyValueOf(new char[]{}));
			ArrayList<QuoteTik> list = new ArrayList<QuoteTik>();
			for(String mS:s){
				if(mS.length()<2)
					continue;
				try{
				QuoteTik tk = new QuoteTik();
				String[] ins = mS.split(String.copyValueOf(new char[]{}));
				String goodsCode = QuoteTik.getGoodsCode(ins);
				for(String x:ins){
					try{
					int index = x.indexOf(String.copyValueOf(new char[]{}));
					if(index>0){
						String key = x.substring(0, index);
						String value = x.substring(index+1).trim();
						// Only the first character of the key is used, cast to byte, so characters
						// above 0xFF keep just their low 8 bits.
						byte field01 = (byte)key.toCharArray()[0];
						Byte field = new Byte(field01);
						// Mostly mirrors the byte parser, except that ')', 'Y', 'Z' and '|' are
						// kept as text, '}' and '~' are stored unscaled, and the 0x80 to 0x87 keys
						// fall to the default as text.
						switch(field01){
							case -112:
							case -111:
							case -114:
							case -105:
							case -104:
							case -103:
							case -102:
							case -101:
							case -84:
							case -83:
							case '$':
							case '+':
							case ',':
							case '-':
							case '.':
							case '2':
							case '3':
							case '5':
							case '6':
							case 'B':
							case 'C':
							case 'D':
							case 'E':
							case 'F':
							case 'L':
							case 'M':
							case 'N':
							case 'O':
							case 'P':
								// fields for Operation Price
								tk.addField(field, Math.abs(Double.parseDouble(QuoteTik.toTruePrice(value, goodsCode))));
								break;
							case '%':
							case '(':
							case 'G':
							case 'H':
							case 'I':
							case 'J':
							case 'K':
							case 'Q':
							case 'R':
							case 'S':
							case 'T':
							case 'U':
								tk.addField(field, Math.abs((int)Double.parseDouble(value)));
								break;
							case ')':
								tk.addField(field, value);
								break;
							case '!':
								tk.setGoodsCode(value.trim());
								tk.addField(field, value);
								break;
							case 'V':
								// exCode
								tk.setExchangeCode(Integer.parseInt(value.trim()));
								tk.addField(field, value);
								break;
							case 'X':
								// decimal place
								int place = Math.abs(Integer.parseInt(value.toString()));
								if(place>4){ place = 4;}
								tk.setDecimalPlace((byte)place);
								tk.addField(field01, value);
								break;
							case '@':
								// date
								tk.setDate(value.substring(0, 8));
								tk.addField(field, value);
								break;
							case 'A':
								// time
								tk.setTime(value.substring(0, 6));
								tk.addField(field, value);
								break;
							case 'Y':
							case 'Z':
							case '|':
								tk.addField(field, value);
								break;
							case '<':
							case '[':
							case 'z':
							case '}':
							case '~':
								tk.addField(field, Double.parseDouble(value));
								break;
							case '=':
								tk.addField(field, Integer.parseInt(value));
								break;
							case '{':
								try{
									tk.addField((byte)'{', Integer.parseInt(value));
								}catch(Exception e){
									tk.addField((byte)'{', Double.parseDouble(value));
								}
								break;
							// Stores the scaled price text in both stickPrice and the map.
							case '\\':
								String p = QuoteTik.toTruePrice(value, goodsCode);
								tk.setStickPrice(p);
								tk.addField(field, p);
								break;
							default:
								//fields for undefined
								tk.addField(field01, value);
								break;
						}
					}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				// The record is kept even when some of its entries failed.
				list.add(tk);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
			return list.toArray(new QuoteTik[list.size()]);
		}else{
			return null;
		}
	}
	
	/**
	 * Returns null unless key 36 holds a value above zero; otherwise copies it as last, with
	 * atTime and whichever of the other keys are present. Values are reparsed from their toString
	 * text, so a present key holding non-numeric text throws NumberFormatException to the caller.
	 */
	public HistoryTik toHistoryTik(){
		HistoryTik mH = new HistoryTik();
		if(getValue((byte)36)==null||Double.parseDouble(getValue((byte)36))<=0){
			return null;
		}else{
			mH.setLast(Double.parseDouble(getValue((byte)36)));//last
			mH.setAtTime(getAtTime());
			if(getAsk()!=null)
				mH.setAsk(Double.parseDouble(getAsk()));//ask
			if(getBid()!=null)
				mH.setBid(Double.parseDouble(getBid()));//bid
			if(getValue((byte)81)!=null)
				mH.setAskVolume(Double.parseDouble(getValue((byte)81)));//ask Volume
			if(getValue((byte)37)!=null)
				mH.setVolume(Double.parseDouble(getValue((byte)37)));//volume
			if(getValue((byte)71)!=null)
				mH.setBidVolueme(Double.parseDouble(getValue((byte)71)));//bid volume
			return mH;
		}
	}
	
	/**
	 * Divides a nonzero price by 100 and returns Double's text form, e.g. "12345" gives "123.45";
	 * null, empty and zero prices such as "0" come back unchanged. Non-numeric text throws
	 * NumberFormatException, and goodsCode must be non-null whenever the price is nonzero.
	 */
	public static String toTruePrice(String price, String goodsCode){
		if(price!=null&&!"".equals(price)&&Double.parseDouble(price)!=0){
			String mprefix = "";
			if(goodsCode.contains("@")){
				String[] split = goodsCode.split("@");
				mprefix = split[0];
			}
			price = Double.parseDouble(price) / Math.pow(10, 2)+"";
			
		}
		return price;
	}
}
