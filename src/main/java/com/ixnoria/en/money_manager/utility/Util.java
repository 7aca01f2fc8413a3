/*
 * Holds the app's shared constants and a few helpers. The constants are request codes, debt
 * category ids, and ordered tables of drawable, string and colour resource ids. getDisplayOfValue
 * shortens amounts for display and getColorTemplate turns a colour table into colour values.
 * isDebtCat checks an id against the debt list. loadInitCategory and loadMenuItem read bundled XML
 * resources into Category objects, using attribute values as positions in the icon and name
 * tables. Reordering any of those tables changes which icon or name every XML entry gets.
 */
package com.ixnoria.en.money_manager.utility;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.ixnoria.en.money_manager.R;
import com.ixnoria.en.money_manager.model.Category;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Util {
	public static final int CODE_ADD_CATEGORY = 21;
	public static final int CODE_EDIT_CATEGORY = 22;
	public static final int CODE_ADD_CONTACT = 31;
	public static final int CODE_EDIT_CONTACT = 32;
	public static final int CODE_ADD_TRANSACTION = 11;
	public static final int CODE_EDIT_TRANSACTION = 12;
	public static final double MAX_AMOUNT = 10000000000000000000d;
	/**
	 * Category ids that isDebtCat treats as debt categories; matching is by exact id value.
	 */
	public static final int[] CAT_DEBT_ID_LIST = {9, 10, 11, 12, 37, 38,39,40};
	public static final String APP_AD_CODE = "YOUR_APP_AD_CODE";
	/**
	 * Ordered icon table with 62 entries, indexed 0 to 61 by the second XML attribute in both
	 * loaders. An index outside that range throws inside the loader's try, which ends the loading
	 * early.
	 */
	public static final int[] IC_NAME_LIST = {R.drawable.ic_01_bank, R.drawable.ic_02_currency_exchange, R.drawable.ic_03_euro,
		R.drawable.ic_04_gbp, R.drawable.ic_05_banknotes, R.drawable.ic_06_cash, R.drawable.ic_07_refund, R.drawable.ic_08_refund,
		R.drawable.ic_09_money_bag, R.drawable.ic_10_debt, R.drawable.ic_11_expensive, R.drawable.ic_12_gold_bars,
		R.drawable.ic_13_deposit, R.drawable.ic_14_tax, R.drawable.ic_15_sell_property, R.drawable.ic_16_online_money_transfer,
		R.drawable.ic_17_withdrawal, R.drawable.ic_18_buy,  R.drawable.ic_19_idea_bank, R.drawable.ic_20_sales_performance, 
		R.drawable.ic_21_receipt, R.drawable.ic_22_home, R.drawable.ic_23_call_in_bed, R.drawable.ic_24_imac,
		R.drawable.ic_25_toaster_oven, R.drawable.ic_26_washing_machine, R.drawable.ic_27_printer_maintenance
		, R.drawable.ic_28_phone, R.drawable.ic_29_light_on, R.drawable.ic_30_maintenance, R.drawable.ic_31_doctors_bag,
		R.drawable.ic_32_clinic, R.drawable.ic_33_clothing, R.drawable.ic_34_meal, R.drawable.ic_35_university, R.drawable.ic_36_garage,
		R.drawable.ic_37_wheel, R.drawable.ic_38_baby, R.drawable.ic_39_payroll, R.drawable.ic_40_fire_element, R.drawable.ic_41_wash,
		R.drawable.ic_42_sprout, R.drawable.ic_43_gift, R.drawable.ic_44_corgi, R.drawable.ic_45_airplane, R.drawable.ic_46_visit,
		R.drawable.ic_47_beach, R.drawable.ic_48_badminton, R.drawable.ic_49_cocktail, R.drawable.ic_50_hd, R.drawable.ic_51_face_powder,
		R.drawable.ic_52_full_trash, R.drawable.ic_53_volunteering, R.drawable.ic_54_courthouse, R.drawable.ic_55_cross,
		R.drawable.ic_56_yin_yang, R.drawable.ic_57_wedding_cake, R.drawable.ic_58_abc, R.drawable.ic_59_filled_star,
		R.drawable.ic_60_rebalance, R.drawable.ic_61_combo_chart, R.drawable.ic_62_pie_chart
	};
	
	/**
	 * Indexed by the third attribute of each menu-item entry; it has 11 entries, so valid indices
	 * are 0 to 10.
	 */
	public static final int[] ITEM_NAME_LIST = {R.string.menuitem_01_setting, R.string.menuitem_02_category, R.string.menuitem_03_contact,
		R.string.menuitem_04_statistic, R.string.menuitem_05_chart, R.string.menuitem_06_flow, R.string.menuitem_07_monitor, 
		R.string.menuitem_08_invest, R.string.menuitem_09_debt, R.string.menuitem_10_loans, R.string.menuitem_11_policy};

	public static final int[] DURATION_NAME_LIST = {R.string.duration_01_this_month, R.string.duration_02_last_month, R.string.duration_03_last_12_month, R.string.duration_04_this_year,
		R.string.duration_05_last_year};
	/**
	 * Indexed by the third attribute of each category entry; it has 44 entries, so valid indices
	 * are 0 to 43.
	 */
	public static final int[] CATEGORY_NAME_LIST = {R.string.catname_01_bank, R.string.catname_02_charge, R.string.catname_03_rate, 
		R.string.catname_04_car, R.string.catname_05_gas, R.string.catname_06_repair, R.string.catname_07_service, R.string.catname_08_clothes, R.string.catname_09_debt,
		R.string.catname_10_invest, R.string.catname_11_loans, R.string.catname_12_pay, R.string.catname_13_gift, R.string.catname_14_grosceries, R.string.catname_15_entertaiment, R.string.catname_16_cinema,
		R.string.catname_17_holiday, R.string.catname_18_restaurent, R.string.catname_19_home, R.string.catname_20_property, R.string.catname_21_repair, R.string.catname_22_rent,
		R.string.catname_23_service, R.string.catname_24_office, R.string.catname_25_pets, R.string.catname_26_tax, R.string.catname_27_travel, R.string.catname_28_utility,
		R.string.catname_29_cabletv, R.string.catname_30_garbage, R.string.catname_31_gas, R.string.catname_32_electric, R.string.catname_33_internet, R.string.catname_34_telephone,
		R.string.catname_35_water, R.string.catname_36_others, R.string.catname_37_debt, R.string.catname_38_disvest, R.string.catname_39_borrow, R.string.catname_40_paid,
		R.string.catname_41_salary, R.string.catname_42_saving, R.string.catname_43_gift, R.string.catname_44_others};
	
	/**
	 * Ten colour resource ids per palette; getColorTemplate resolves them in this order.
	 */
	public static final int[] CHART_INCOME_COLORS = {R.color.chart_income00,
		R.color.chart_income01, R.color.chart_income02, R.color.chart_income03,
		R.color.chart_income04, R.color.chart_income05, R.color.chart_income06,
		R.color.chart_income07, R.color.chart_income08, R.color.chart_income09};
	public static final int[] CHART_SPEND_COLORS = {R.color.chart_spend00,
		R.color.chart_spend01, R.color.chart_spend02, R.color.chart_spend03,
		R.color.chart_spend04, R.color.chart_spend05, R.color.chart_spend06,
		R.color.chart_spend07, R.color.chart_spend08, R.color.chart_spend09};
	
	public static String getDisplayOfValue(double value){
		// At most two decimals, with ties rounded to the even digit. Separators follow the
		// device's default locale, so some locales print a comma.
		DecimalFormat df = new DecimalFormat("#.##");
		df.setRoundingMode(RoundingMode.HALF_EVEN);
		// Used unchanged when the magnitude is 1000 or less, so small negative values keep the
		// sign DecimalFormat gives them.
		String txtIn = df.format(value)+"";
		double result = value;
		String preSign = "";
		// The sign is removed so one set of positive thresholds serves both signs, then added back
		// in front of the scaled text.
		if (value<0){
			preSign = "-";
			result = -value;
		}
		// The comparisons are strict, so exactly 1000 stays "1000". For example, 1234567 is scaled
		// to 1.234567 and shown as "1.23M", and -2500 becomes "-2.5k".
		if (result > 1000000000000000000d){
			txtIn = preSign+df.format(result/1000000000000000000d)+"BB";
		} else if (result > 1000000000000000d){
			txtIn = preSign+df.format(result/1000000000000000d)+"MB";
		} else if (result > 1000000000000d){
			txtIn = preSign+df.format(result/1000000000000d)+"kB";
		} else if (result > 1000000000d) {
			txtIn = preSign+df.format(result/1000000000d)+"B";
		} else if (result > 1000000d){
			txtIn = preSign+df.format(result/1000000d)+"M";
		}else if (result > 1000d) {
			txtIn = preSign+df.format(result/1000d)+"k";
		}
		return txtIn;
	}
	
	public static int[] getColorTemplate(Context context, int type){
		// Stays null when type is neither 1 nor 2, so callers get null rather than an empty array.
		int[] rs = null;
		// type 2 uses the income palette, type 1 the spend palette
		if (type == 2){
			rs = new int[CHART_INCOME_COLORS.length];
			for (int i = 0; i < CHART_INCOME_COLORS.length; i++){
				// Each resource id becomes a resolved colour int from the context's resources, so
				// the result can be used as colour values directly.
				rs[i] = context.getResources().getColor(CHART_INCOME_COLORS[i]);
			}
		} else if (type == 1) {
			rs = new int[CHART_SPEND_COLORS.length];
			for (int i = 0; i < CHART_SPEND_COLORS.length; i++){
				rs[i] = context.getResources().getColor(CHART_SPEND_COLORS[i]);
			}
		}
		return rs;
	}
	
	/*
	 * Check if it is category of Loan or Debt
	 * 
	 */
	public static boolean isDebtCat(int id){
		// Linear scan that stops at the first match. For example, 37 returns true and 13 returns
		// false.
		boolean result = false;
		for (int i = 0; i< Util.CAT_DEBT_ID_LIST.length; i++){
			if (Util.CAT_DEBT_ID_LIST[i] == id){
				result = true;
				break;
			}
		}
		return result;
	}
	public static ArrayList<Category> loadInitCategory(Context context){
		ArrayList<Category> listCat = new ArrayList<Category>();
		// Attributes are read by position, not by name: 0 is the id, 1 the icon index, 2 the name
		// index, 3 the parent id and 4 the type. The XML attribute order must stay that way.
		XmlResourceParser xrp = context.getResources().getXml(R.xml.category_list);
		try {
			int eventType = xrp.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				// Only category start tags produce entries; every other parser event just moves
				// the loop forward.
				if(eventType == XmlResourceParser.START_TAG  && xrp.getName().equals("category")) {
					Category cat = new Category();
					cat.setId(Integer.parseInt(xrp.getAttributeValue(0)));
					cat.setIcon(IC_NAME_LIST[Integer.parseInt(xrp.getAttributeValue(1))]);
					cat.setName(context.getResources().getString(CATEGORY_NAME_LIST[Integer.parseInt(xrp.getAttributeValue(2))]));
					
					int parentId = Integer.parseInt(xrp.getAttributeValue(3));
					// The parent is a placeholder Category that carries only the parent's id. Its
					// other fields are left unset here.
					Category parent = new Category();
					parent.setId(parentId);
					cat.setParent(parent);
					
					cat.setType(Integer.parseInt(xrp.getAttributeValue(4)));
					listCat.add(cat);
				}
				eventType = xrp.next();
			}
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		    // Runs on success and on failure, so the resource parser is always closed.
		    xrp.close();
		}
		return listCat;
	}
	public static ArrayList<Category> loadMenuItem(Context context){
		ArrayList<Category> listCat = new ArrayList<Category>();
		// Same positional scheme as loadInitCategory, but only four attributes are read and no
		// type is set. Names come from ITEM_NAME_LIST instead of CATEGORY_NAME_LIST.
		XmlResourceParser xrp = context.getResources().getXml(R.xml.menu_item_list);
		try {
			int eventType = xrp.getEventType();
			while (eventType != XmlResourceParser.END_DOCUMENT) {
				if(eventType == XmlResourceParser.START_TAG  && xrp.getName().equals("menu-item")) {
					Category cat = new Category();
					cat.setId(Integer.parseInt(xrp.getAttributeValue(0)));
					cat.setIcon(IC_NAME_LIST[Integer.parseInt(xrp.getAttributeValue(1))]);
					cat.setName(context.getResources().getString(ITEM_NAME_LIST[Integer.parseInt(xrp.getAttributeValue(2))]));
					int parentId = Integer.parseInt(xrp.getAttributeValue(3));
					Category parent = new Category();
					parent.setId(parentId);
					cat.setParent(parent);
					listCat.add(cat);
				}
				eventType = xrp.next();
			}
		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
		    xrp.close();
		}
		return listCat;
	}

}
