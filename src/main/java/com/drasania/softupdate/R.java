package com.drasania.softupdate;

public final class R {
	public static final class string {
		public static final int soft_update_updatebtn=0x7f0600c2;
		public static final int soft_update_later=0x7f0600c3;
		public static final int soft_update_later_force=0x7f0600c4;
		public static final int soft_update_info=0x7f0600c0;
		public static final int soft_update_info_force=0x7f0600c1;
		public static final int soft_update_title=0x7f0600bf;
		public static final int soft_update_no =0x7f0600be; 
		public static final int soft_updating =0x7f0600c5; 
		public static final int soft_update_cancel =0x7f0600c6; 
		public static final int soft_update_app_name =0x7f0600bd; 
	}
	
	public static final class layout {
		public static final int softupdate_progress=0x7f03014d;
	}
	
	public static final class id {
		public static final int update_progress=0x7f0a0574;
	}
	
}
