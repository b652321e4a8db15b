package com.nd.rmpersonal.fakechecklibrary;

public final class R {
	public static final class attr {
		public static final int title = 0x7f01001e;
	}
	public static final class string {
		public static final int app_name = 0x7f070044;
	}
	public static final class id {
		public static final int image = 0x7f0d03a0;
		public static final int normal = 0x7f0d000b;
		public static final int text = 0x7f0d01af;
		public static final int title = 0x7f0d022e;
	}
	public static final class anim {
	}
	public static final class layout {
	}
	public static final class drawable {
	}
	public static final class dimen {
	}
	public static final class style {
	}
	public static final class integer {
	}
	public static final class bool {
	}
	public static final class color {
	}
	public static final class styleable {
	}
}
