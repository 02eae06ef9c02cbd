/*
 * Cleans numeric input into a non-negative decimal with at most decimalPlaces fraction digits, and
 * writes the result into both builders so later filters and the watcher see the same text.
 */
package app.text.format;

/**
 * 
 * @ClassName: DecimalLimitFilter
 * @Description: 小数点限制过滤器
 */
public class DecimalLimitFilter implements TextFilter {

	private final int decimalPlaces;

	public DecimalLimitFilter(int decimalPlaces) {
		// A negative count becomes 0, which makes every dot be dropped so only whole numbers pass.
		this.decimalPlaces = Math.max(0, decimalPlaces);
	}

	@Override
	public void filter(StringBuilder previousValue, StringBuilder currentValue) {
		previousValue.delete(0, previousValue.length());
		if (currentValue.length() == 0) {
			return;
		}
		char ch;
		int dot = -1;
		for (int i = 0; i < currentValue.length(); i++) {
			ch = currentValue.charAt(i);
			if (ch == '.' && decimalPlaces > 0 && dot < 0) {
				if (previousValue.length() == 0) {
					previousValue.append('0');
				}
				previousValue.append('.');
				dot = previousValue.length();
				continue;
			}
			if (ch == '1' || ch == '2' || ch == '3' || ch == '4' || ch == '5'
					|| ch == '6' || ch == '7' || ch == '8' || ch == '9') {

				previousValue.append(ch);
			} else {
				// A zero is kept only after some earlier kept character, so leading zeros are
				// dropped while "0.05" survives: the dot has already added "0.".
				if (ch == '0' && previousValue.length() > 0) {

					previousValue.append(ch);
				}
			}
			if (dot > 0) {
				// dot is the length just after the dot, so the loop stops once decimalPlaces
				// digits follow it; with 2 places, "007.456" gives "7.45" (zeros skipped, dot = 2,
				// stop at length 4).
				if (previousValue.length() == decimalPlaces + dot) {
					break;
				}
			}

		}
		// Input with no usable digit, such as "abc" or "000", ends as "0".
		if (previousValue.length() == 0) {
			previousValue.append('0');
		}
		currentValue.delete(0, currentValue.length());
		currentValue.append(previousValue);
	}

}
