// Stand-in for the intent wrapper library: it hands the intent back unchanged for startActivity.
package com.doubihuaji;

public class Intent {
    private Intent() {
    }

    public static android.content.Intent intent(android.content.Intent i) {
        return i;
    }
}
