/*
 * Holds the three region levels as nested classes matching the JSON shape. Gson fills them by
 * field name, and a level with no children leaves its list null, which DBHelper checks before
 * iterating.
 */
package com.brinelia.convenitenbuy.bean;

import java.util.List;

/**
 * 省级地区, 下有市(Children), 市下有区县(Children.ChildClass); 来自 res/raw/duihuan。
 * id 为行政区划代码, 如 省 "110000", 市 "110100", 区 "110105"。
 */
public class Region {

	private String id;
	private String value;
	private List<Children> children;

	public String getId() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public List<Children> getChildren() {
		return children;
	}

	/**
	 * 市。
	 */
	public static class Children {

		private String id;
		private String value;
		private List<ChildClass> children;

		public String getId() {
			return id;
		}

		public String getValue() {
			return value;
		}

		public List<ChildClass> getChildren() {
			return children;
		}

		/**
		 * 区县。
		 */
		public static class ChildClass {

			private String id;
			private String value;

			public String getId() {
				return id;
			}

			public String getValue() {
				return value;
			}
		}
	}
}
