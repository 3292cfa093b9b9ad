/*
 * Holds one category row (id, name, parent id) and builds its full path by walking parent links
 * through a map of all categories. categoryTree starts as the bare name, and genCategoryTree
 * prepends each ancestor's name joined by ">>>", so the map must be complete before it runs.
 * toString joins id, parent id and path with "###".
 */
package com.zendatia.qvh.getdata;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class Category {

	private int categoryId;
	private String categoryName;
	private int categoryParentId;
	private String categoryTree;
	
	public Category() {
	}
	
	public Category(ResultSet rs) throws SQLException {
		parse(rs);
	}
	
	public Category(int categoryId, int categoryParentId, String categoryName) {
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.categoryTree = categoryName;
		this.categoryParentId = categoryParentId;
	}
	
	private void parse(ResultSet rs) throws SQLException {
		this.categoryId = rs.getInt("categoryId");
		this.categoryName = rs.getString("categoryName");
		this.categoryTree = rs.getString("categoryName");
		this.categoryParentId = rs.getInt("categoryParentId");
	}
	
	public int getCategoryId() {
		return categoryId;
	}

	public int getCategoryParentId() {
		return categoryParentId;
	}

	public String getCategoryName() {
		return categoryName;
	}
	
	public String getCategoryTree() {
		return categoryTree;
	}

	@Override
	public String toString() {
		return this.categoryId + "###" + this.categoryParentId + "###" + this.categoryTree;
	}

	/**
	 * Walks upward from parentId until a parent is missing from the map. For Shoes under Clothing,
	 * whose parent is absent, the tree becomes Clothing>>>Shoes. A second call would prepend the
	 * ancestors again.
	 */
	public void genCategoryTree(Map<Integer, Category> mapCatidVsCategory) {
		int categoryParent = this.categoryParentId;
		while (true) {
			Category parent = mapCatidVsCategory.get(categoryParent);
			if (parent == null) break;
			this.categoryTree = parent.categoryName + ">>>" + this.categoryTree;
			categoryParent = parent.categoryParentId;
		}
	}

}
