/*
 * A standalone main that prints a substring, string hash codes and the outcome of creating an
 * object through reflection. Every line of output is gated by ThreadObject.smThreadLogging and
 * goes to its shared console.
 */
package JavaCore;

public final class gethash {

	public static void main(String args[]) {
		String l1 = "(class java.lang.Object)";
		String ltmp = "sometext";
		// Takes 4 characters starting at index 4 of "sometext", which gives "text".
		String l2 = String.valueOf(ltmp.toCharArray(), 4, 4);

		if (ThreadObject.smThreadLogging) {
			ThreadObject.tconsole.println("l2 = " + l2);
		}

		if (ThreadObject.smThreadLogging) {
			ThreadObject.tconsole.println("HashCode for " + l1 + " is :"
					+ l1.hashCode());
		}
		// Only the first argument is hashed, and only when at least one argument is given.
		if (args != null && args.length > 0 && ThreadObject.smThreadLogging) {
			ThreadObject.tconsole.println("HashCode for " + args[0] + " is :"
					+ args[0].hashCode());
		}

		gethash li1 = new gethash();
		Object li2 = null;
		Class objClass = li1.getClass();

		try {
			// Uses the implicit public no-argument constructor; on failure the exception is logged
			// and li2 stays null.
			li2 = objClass.newInstance();
		} catch (Exception ex) {
			String err = ex + " ";
			if (ThreadObject.smThreadLogging) {
				ThreadObject.tconsole.println("Exception" + err);
			}
		}

		if (ThreadObject.smThreadLogging) {
			ThreadObject.tconsole.println("Object li2 = " + li2);
		}

	}

	public void hashtest(int p1) {
	}

}
