/*
 * Lists the four channel id strings, two server-to-client and two client-to-server, that
 * SimpleNetwork wraps for sending and receiving.
 */
package net.calmeren.sjnick.common;

public enum SJNickNetwork {
    S2C_NICKNAME_PACKET("sj_nick:send_nickname"),
    S2C_TEXT_INPUT_SCREEN_PACKET("sj_nick:send_t_i_s"),
    C2S_NICKNAME_PACKET("sj_nick:request_nickname"),
    C2S_TEXT_INPUT_SCREEN_PACKET("sj_nick:request_t_i_s");
    private final String id;
    SJNickNetwork(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
