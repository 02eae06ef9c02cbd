package app.text.format;

/**
 * 
 * @ClassName: TextFilter
 * @Description: 文本过滤器接口
 */
public interface TextFilter {
	/**
	 * 
	 * @Title: filter
	 * @Description: 过滤文本
	 * @param previousValue
	 *            格式化后的字串，可以直接用该变量构建
	 * @param currentValue
	 *            设定的经过处理(去除所有的过滤器的的相关字符)的字串，可以对该变量进行处理
	 */
	void filter(StringBuilder previousValue, StringBuilder currentValue);
}
