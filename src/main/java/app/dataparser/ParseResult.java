/*
 * Holds the outcome of parsing a string: a code limited to @StringParseType values and the parsed
 * data. Both are set in the constructor, and neither has a setter.
 */
package app.dataparser;

import com.drametro.api.dataparser.StringParseType;

public class ParseResult{
    @StringParseType
    private int code;
    private Object data;

    public ParseResult(@StringParseType int code,Object data){
        this.code = code;
        this.data = data;
    }

    public Object getData(){
        return data;
    }

    @StringParseType
    public int getCode(){
        return code;
    }
}
