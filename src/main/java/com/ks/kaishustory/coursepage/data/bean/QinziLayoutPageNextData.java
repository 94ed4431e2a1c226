/*
 * Converts one page of further cells for a section into QinziCustomShowItem rows, choosing the
 * entry type and span from a view type the caller passes in, not from a stored layout. Unlike
 * QinziLayout, it adds no title row, does not filter ads and copies no section fields. It does
 * point camp at campSystem and flags every row but the last for a bottom line in the same way.
 */
package com.ks.kaishustory.coursepage.data.bean;

import com.ks.kaishustory.bean.BeanParseUtil;
import com.ks.kaishustory.bean.PublicUseBean;

import java.util.ArrayList;
import java.util.List;

public class QinziLayoutPageNextData extends PublicUseBean<QinziLayoutPageNextData> {
	
	/**
	 * Paging fields read from the response; changeToShowItem uses only list.
	 */
	public int total_count;//" : 222,
	public int page_size;//" : 10,
	public int page_no;//" : 1,
	public boolean more;//" : true
	public List<QinziLayoutItem> list;
	
	
	/**
	 * 根据不同的viewType构造Item实体
	 * @param viewType
	 * @return
	 */
	public List<QinziCustomShowItem> changeToShowItem(int viewType){
		List<QinziCustomShowItem> listColumnsItems=new ArrayList<>();

		List<QinziCustomShowItem> lineItems = new ArrayList<>();
		if (list != null) {
			for (QinziLayoutItem qinziLayoutItem : list) {
				// Done before the switch so the cover lookup below also finds products of
				// camp_system cells.
				if("camp_system".equals(qinziLayoutItem.contenttype)) {    // 干货课程
					qinziLayoutItem.camp = qinziLayoutItem.campSystem;     // campSystem和camp的实体类一样，统一成一个唯一入口
				}
			}
		}


		if(null!=list && list.size()>0 ) {
			switch (viewType) {
				case QinziLayout.Layout_Collection:
				// The bare numbers share branches with the named layout codes; they have no
				// constant in QinziLayout.
				case 205:
					for (int i = 0; i < list.size(); i++) {
						QinziCustomShowItem showItem = new QinziCustomShowItem(list.get(i), 10000, 6, viewType);
						listColumnsItems.add(showItem);
						lineItems.add(showItem);
					}
					break;
				case QinziLayout.Layout_Weike:
				case QinziLayout.Layout_Weike_Horization:
				case 206:
					for (int i = 0; i < list.size(); i++) {
						QinziCustomShowItem showItem = new QinziCustomShowItem(list.get(i), 10003, 6, viewType);
						listColumnsItems.add(showItem);
						lineItems.add(showItem);
					}
					break;
				case QinziLayout.Layout_OneLineThreeItem:
				case 207:
					for (int i = 0; i < list.size(); i++) {
						QinziCustomShowItem showItem = new QinziCustomShowItem(list.get(i), 10002, 2, viewType);
						listColumnsItems.add(showItem);
						lineItems.add(showItem);
					}
					break;
				case QinziLayout.Layout_OneLineTwoItem:
					for (int i = 0; i < list.size(); i++) {
						QinziCustomShowItem showItem = new QinziCustomShowItem(list.get(i), 10001, 3, viewType);
						listColumnsItems.add(showItem);
						lineItems.add(showItem);
					}
					break;
				case QinziLayout.Layout_OneLineOneVideo:
				// In these view types, a cell whose camp has a product gets that product's icon
				// URL as its cover before wrapping; all of them use entry type 20004.
				case QinziLayout.Layout_Camp_Promotion:
				case QinziLayout.Layout_Camp_Vertical:
					for (int i = 0; i < list.size(); i++) {
						QinziLayoutItem item = list.get(i);
						if(item.camp!=null && item.camp.product!=null){
							item.coverurl = item.camp.product.getIconurl();
						}
						QinziCustomShowItem showItem = new QinziCustomShowItem(item, 20004, 6, viewType);
						listColumnsItems.add(showItem);
						lineItems.add(showItem);
					}
					break;
				case QinziLayout.Layout_CampList:
				case QinziLayout.Layout_Camp_OnelineTwoItem:
				case 209:
				case 218:
					for (int i = 0; i < list.size(); i++) {
						QinziCustomShowItem showItem = new QinziCustomShowItem(list.get(i), 20004, 6, viewType);
						listColumnsItems.add(showItem);
						lineItems.add(showItem);
					}
					break;

				case 208:
					for (int i = 0; i < list.size(); i++) {
						QinziCustomShowItem showItem = new QinziCustomShowItem(list.get(i), 20003, 6, viewType);
						listColumnsItems.add(showItem);
						lineItems.add(showItem);
					}
					break;
			}
		}
		// With rows 0..n-1, rows 0..n-2 are flagged; for an empty or single-row page nothing is
		// flagged.
		for(int i=0 ; i < lineItems.size() - 1; i++){
			lineItems.get(i).showBottomLine = true;
		}
		lineItems.clear();

		return listColumnsItems;
	}
	
	/**
	 * Builds an instance from a JSON string through BeanParseUtil.
	 */
	public static QinziLayoutPageNextData parse(String jsonStr) {
		return BeanParseUtil.parse(jsonStr, QinziLayoutPageNextData.class);
	}
}
