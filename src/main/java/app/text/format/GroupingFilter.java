/*
 * Inserts separator characters into text at set group sizes, optionally only on one side of a
 * delimiter character. Separators already present are stripped first, so reformatting after each
 * edit gives the same layout. The grouped text is built in previousValue while currentValue is
 * left holding the input without separators. The part before the delimiter is grouped right to
 * left by appending in reverse and reversing at the end; the part after it is grouped left to
 * right.
 */
package app.text.format;

/**
 * 
 * @ClassName: GroupingFilter
 * @Description: 分组过滤器
 */
public class GroupingFilter implements TextFilter {

	// 组的位数
	private final int[] groupSizes;

	// 分隔符
	private final char[] separators;

	// 分组方向：<=0 时对特殊符号之前的部分分组，>=0 时对特殊符号之后的部分分组
	private int direction = 1;

	// 特殊符号
	private char delimiter = '\0';

	public GroupingFilter(int[] groupSizes) {
		this(groupSizes, null);
	}

	public GroupingFilter(int[] groupSizes, char[] separators) {
		if (groupSizes != null) {
			this.groupSizes = groupSizes;
		} else {
			this.groupSizes = new int[] {};
		}
		if (separators != null) {
			this.separators = separators;
		} else {
			this.separators = new char[] { ' ' };
		}
	}

	/**
	 * direction 0 groups both sides of the delimiter, a negative value only the part before it,
	 * and a positive value only the part after it; with no delimiter set, zero or negative groups
	 * the whole text from the right and positive groups it from the left.
	 */
	public void setDelimiter(char delimiter, int direction) {
		this.delimiter = delimiter;
		this.direction = direction;
	}

	@Override
	public void filter(StringBuilder previousValue, StringBuilder currentValue) {
		// Without sizes or separators neither builder is touched, so previousValue keeps whatever
		// it already held.
		if (groupSizes.length == 0) {
			return;
		}
		if (separators.length == 0) {
			return;
		}
		previousValue.delete(0, previousValue.length());

		if (currentValue.length() == 0) {
			return;
		}

		int p = -1;
		int length = currentValue.length();

		if (direction <= 0) {
			p = length;
			if (delimiter != '\0') {
				for (int i = length - 1; i >= 0; i--) {
					if (currentValue.charAt(i) == delimiter) {
						p = i;
						previousValue.append(delimiter);
						break;
					}
				}
			}
		} else {
			if (delimiter != '\0') {
				for (int i = 0; i < length; i++) {
					if (currentValue.charAt(i) == delimiter) {
						p = i;
						previousValue.append(delimiter);
						break;
					}
				}
			}
		}
		// 过滤数字(反转)
		int cLength, curP = -1, sLength = -1, curS = 0;
		if (direction <= 0) {
			curP = p - 1 - groupSizes[0];
		}
		for (int i = p - 1; i > -1 && i < currentValue.length(); i--) {
			char ch = currentValue.charAt(i);
			boolean ignore = false;
			for (char s : separators) {
				if (ch == s) {
					currentValue.delete(i, i + 1);
					p--;
					// Boundaries count kept characters back from p, so each deleted separator also
					// shifts the next boundary one index left; with size 3, "1 234" deletes the
					// space at index 1, curP drops from 1 to 0, and the space is put back before
					// "1".
					curP--;
					ignore = true;
					break;
				}
			}
			if (ignore) {
				continue;
			}
			// 拼装字符串 缓存字符
			if (i == curP) {
				previousValue
						.append(separators[curS % separators.length]);
				curP -= groupSizes[curS % groupSizes.length];
				curS += 1;
			}
			previousValue.append(ch);
		}
		if (previousValue.length() > 1) {
			previousValue.reverse();
		}
		// 合并特殊符号之后的部分
		cLength = p + 1;
		if (direction >= 0) {
			sLength = cLength + groupSizes[0];
		}
		curS = 0;
		char ch;
		for (int i = cLength; i > -1 && i < currentValue.length();) {

			ch = currentValue.charAt(i);

			boolean ignore = false;
			for (char s : separators) {
				if (ch == s) {
					currentValue.delete(i, i + 1);
					ignore = true;
					break;
				}
			}
			// 删除分隔符后同一位置已是下一个字符
			if (ignore) {
				// The deletion shifts later characters left, so i stays put and sLength is
				// compared with the shortened indexes; with direction 1 and size 4, "12345678"
				// becomes "1234 5678".
				continue;
			}

			// 判断字符串
			if (i == sLength) {
				previousValue
						.append(separators[curS % separators.length]);
				sLength += groupSizes[curS % groupSizes.length];
				curS += 1;
			}
			previousValue.append(ch);
			i++;

		}
	}

}
