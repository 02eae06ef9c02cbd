package com.drametro.tool.network;

public final class R {
	private R() {
	}

	public static final class string {
		public final static int file_not_find = 2131689703;

		public final static int network_account_error = 2131689721;

		public final static int network_common_error = 2131689722;

		public final static int network_connect_error = 2131689723;

		public final static int network_data_null = 2131689724;

		public final static int network_host_error = 2131689725;

		public final static int network_illegal_error = 2131689726;

		public final static int network_interrupted_error = 2131689727;

		public final static int network_io_error = 2131689728;

		public final static int network_parse_error = 2131689729;

		public final static int network_socket_error = 2131689730;

		public final static int network_ssl_error = 2131689731;

		public final static int network_timeout_error = 2131689732;

		private string() {
		}
	}
}
