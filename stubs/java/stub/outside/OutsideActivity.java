/*
 * Stand-in for the outside screens that iLarva opens: the sign-in screen (loginFacebook) and the
 * payment screen (purchaseExternalBilling). Nobody signs in or pays here, so it answers
 * RESULT_CANCELED.
 */
package stub.outside;

import android.app.Activity;
import android.os.Bundle;

public class OutsideActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
