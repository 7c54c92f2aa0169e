/*
 * Constant Android resource ids for the API module's error, no-network and progress-wait strings,
 * read through Context.getString by the request and response code.
 */
package com.teldavo.apicall;

public final class R$string {
    public static final int api_bad_gateway_error = 2131820579;
    public static final int api_connection_error = 2131820580;
    public static final int api_connection_time_out = 2131820581;
    public static final int api_no_network_msg_1 = 2131820584;
    public static final int api_parse_error_msg = 2131820585;
    public static final int api_progress_wait = 2131820586;
    public static final int api_server_error = 2131820587;
}
