/*
 * Holds an authorization response made of a code, a message and a nested token record, with a
 * getter and setter for each field. Its toString methods render that state as JSON-like text. The
 * outer toString embeds Data through the nested class's own toString, so the two produce one
 * nested object string.
 */
package com.mivarex.store.bean;

public class MivaRexAuthBean {

    private int Code;
    private String Message;
    private MivaRexAuth Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public MivaRexAuth getData() {
        return Data;
    }

    public void setData(MivaRexAuth data) {
        Data = data;
    }

    @Override
    public String toString() {
        // Code and Data are written unquoted, so a null Data shows as the bare word null, while
        // Message is wrapped in quotes.
        return "{" +
                "\"Code\":" + Code +
                ",\"Message\":\"" + Message + '\"' +
                ",\"Data\":" + Data +
                '}';
    }

    /**
     * Token record held under Data: access and refresh token strings, an integer Expires value and
     * two identifier strings.
     */
    public static class MivaRexAuth{

        private String AccessToken;
        private int Expires;
        private String RefreshToken;
        private String OpenId;
        private String UnionId;

        public String getAccessToken() {
            return AccessToken;
        }

        public void setAccessToken(String accessToken) {
            AccessToken = accessToken;
        }

        public int getExpires() {
            return Expires;
        }

        public void setExpires(int expires) {
            Expires = expires;
        }

        public String getRefreshToken() {
            return RefreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            RefreshToken = refreshToken;
        }

        public String getOpenId() {
            return OpenId;
        }

        public void setOpenId(String openId) {
            OpenId = openId;
        }

        public String getUnionId() {
            return UnionId;
        }

        public void setUnionId(String unionId) {
            UnionId = unionId;
        }

        @Override
        public String toString() {
            // Writes OpenId first, not in field order, and leaves Expires unquoted as a number.
            return "{" +
                    "\"OpenId\":\"" + OpenId + '\"' +
                    ",\"AccessToken\":\"" + AccessToken + '\"' +
                    ",\"Expires\":" + Expires +
                    ",\"RefreshToken\":\"" + RefreshToken + '\"' +
                    ",\"UnionId\":\"" + UnionId + "\"}";
        }
    }
}
