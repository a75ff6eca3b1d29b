/*
 * Part of the stand-in for the app's server (see Backend.java): the endpoints of one area, deals,
 * orders and consignee addresses. Tables: "products" ({productNo, cateCode, storeCode, ...}, the store's
 * name and phone from "stores", categories from "categories" of store.json), "orders" and
 * "consignees" (rows of a user, by "userId").
 */
package com.vv.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShopApi {
	private static final String[] ADDRESS_FIELDS = { "name", "mobile", "telphone", "province", "city", "district",
			"address", "zipCode", "isDefault" };

	private ShopApi() {
	}

	/** Adds an unpaid order of the user for quantity of the product (what submitOrder does) and returns it. */
	public static JSONObject addOrder(Backend backend, String userId, String productNo, int quantity, String note)
			throws Exception {
		JSONObject product = product(backend, productNo);
		if (product == null || quantity < 1) {
			throw new Backend.Failure("1", "商品不存在或数量有误");
		}
		String amount = new BigDecimal(product.getString("memberPrice")).multiply(new BigDecimal(quantity))
				.toPlainString();
		return backend.data.insert("orders", new JSONObject().put("userId", userId)
				.put("orderNo", "D" + System.nanoTime()).put("status", "1").put("note", note)
				.put("quantity", String.valueOf(quantity)).put("actualAmount", amount).put("productNo", productNo)
				.put("productName", product.getString("productName")).put("productPic", product.getString("productPic"))
				.put("salePrice", product.getString("memberPrice")).put("storePhone", product.getString("storePhone")));
	}

	static void register(final Backend backend) {
		backend.route("/category/findCategoryList", request -> {
			JSONArray categoryList = new JSONArray();
			for (JSONObject first : backend.data.where("categories", "parentCode", "")) {
				JSONArray list = new JSONArray();
				for (JSONObject second : backend.data.where("categories", "parentCode", first.getString("code"))) {
					list.put(new JSONObject().put("code", second.getString("code")).put("name", second.getString("name")));
				}
				categoryList.put(new JSONObject().put("code", first.getString("code")).put("name", first.getString("name"))
						.put("list", list));
			}
			return Backend.okEncrypted(new JSONObject().put("categoryList", categoryList), Backend.MAIN_KEY);
		});
		backend.route("/product/list", request -> {
			String cateCode = request.param("cateCode");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject row : backend.data.table("products")) {
				JSONObject category = backend.data.find("categories", "code", row.getString("cateCode"));
				if (cateCode.isEmpty() || cateCode.equals(row.getString("cateCode"))
						|| (category != null && cateCode.equals(category.getString("parentCode")))) {
					found.add(product(backend, row.getString("productNo")));
				}
			}
			return Backend.okEncrypted(page(found, request), Backend.MAIN_KEY);
		});
		backend.route("/product/item", request -> {
			JSONObject product = product(backend, request.param("productNo"));
			if (product == null) {
				throw new Backend.Failure("1", "商品不存在");
			}
			return Backend.okEncrypted(new JSONObject().put("product", product), Backend.MAIN_KEY);
		});
		backend.route("/userCenter/order/submitOrder", request -> {
			JSONObject user = request.requireUser();
			consignee(backend, user, request.param("consigneeId"));
			JSONObject order = addOrder(backend, user.getString("id"), request.param("productNo"),
					request.intParam("quantity", 0), request.param("note"));
			return Backend.okEncrypted(new JSONObject().put("saleOrder", order), Backend.MAIN_KEY);
		});
		backend.route("/userCenter/order/myOrderList", request -> {
			String status = request.param("statusFlag");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject order : backend.data.where("orders", "userId", request.requireUser().getString("id"))) {
				if (status.isEmpty() || status.equals(order.getString("status"))) {
					found.add(order);
				}
			}
			Collections.reverse(found);
			return Backend.okEncrypted(page(found, request), Backend.MAIN_KEY);
		});
		backend.route("/userCenter/order/deleteMyOrder", request -> {
			JSONObject user = request.requireUser();
			JSONObject order = backend.data.find("orders", "orderNo", request.param("orderNo"));
			if (order == null || !order.getString("userId").equals(user.getString("id"))) {
				throw new Backend.Failure("1", "订单不存在");
			}
			backend.data.delete("orders", order);
			return Backend.ok("");
		});
		backend.route("/userCenter/consignee/list", request -> Backend.okEncrypted(
				page(backend.data.where("consignees", "userId", request.requireUser().getString("id")), request),
				Backend.MAIN_KEY));
		backend.route("/userCenter/consignee/add", request -> {
			JSONObject user = request.requireUser();
			JSONObject consignee = backend.data.insert("consignees", new JSONObject().put("userId", user.getString("id")));
			return save(backend, user, consignee, request);
		});
		backend.route("/userCenter/consignee/edit", request -> {
			JSONObject user = request.requireUser();
			return save(backend, user, consignee(backend, user, request.param("consigneeId")), request);
		});
		backend.route("/userCenter/consignee/delete", request -> {
			backend.data.delete("consignees", consignee(backend, request.requireUser(), request.param("consigneeId")));
			return Backend.ok("");
		});
		backend.route("/userCenter/consignee/isDefault", request -> {
			JSONObject user = request.requireUser();
			makeDefault(backend, user, consignee(backend, user, request.param("consigneeId")));
			return Backend.ok("");
		});
	}

	/** The product row with its store's name and phone and the server's time, or null. */
	private static JSONObject product(Backend backend, String productNo) throws Exception {
		JSONObject row = backend.data.find("products", "productNo", productNo);
		if (row == null) {
			return null;
		}
		JSONObject store = backend.data.find("stores", "code", row.getString("storeCode"));
		return new JSONObject(row.toString()).put("storeName", store == null ? "" : store.optString("name"))
				.put("storePhone", store == null ? "" : store.optString("phone"))
				.put("nowTime", String.valueOf(System.currentTimeMillis()));
	}

	/** The user's consignee of that id; answers "F" when the user has none such. */
	private static JSONObject consignee(Backend backend, JSONObject user, String consigneeId) throws Exception {
		JSONObject consignee = backend.data.find("consignees", "id", consigneeId);
		if (consignee == null || !consignee.getString("userId").equals(user.getString("id"))) {
			throw new Backend.Failure("1", "收货地址不存在");
		}
		return consignee;
	}

	private static JSONObject save(Backend backend, JSONObject user, JSONObject consignee, Backend.Request request)
			throws Exception {
		for (String field : ADDRESS_FIELDS) {
			consignee.put(field, request.param(field));
		}
		if ("1".equals(request.param("isDefault"))) {
			makeDefault(backend, user, consignee);
		}
		return Backend.ok("");
	}

	/** The one default address of the user. */
	private static void makeDefault(Backend backend, JSONObject user, JSONObject consignee) throws Exception {
		for (JSONObject row : backend.data.where("consignees", "userId", user.getString("id"))) {
			row.put("isDefault", row == consignee ? "1" : "0");
		}
	}

	private static JSONObject page(List<JSONObject> rows, Backend.Request request) throws Exception {
		int pageNo = request.intParam("pageNo", 1);
		int pageSize = request.intParam("pageSize", 10);
		return new JSONObject().put("pageNo", pageNo).put("totalPage", Backend.Data.pages(rows.size(), pageSize))
				.put("list", Backend.Data.page(rows, pageNo, pageSize));
	}
}
