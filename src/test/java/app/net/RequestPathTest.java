package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dalsaza.minsns.TestServer;
import com.dalsaza.minsns.commonutils.ApiRequester;
import com.dalsaza.minsns.entity.HttpContextEntity;
import com.dalsaza.minsns.entity.responseentity.AccountDetailResponseEntity;
import com.dalsaza.minsns.entity.responseentity.BaseResponseEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {

	/** Records the callbacks in the order they come. */
	static class Recorder implements ApiCallback {
		final List<String> events = new ArrayList<>();
		/**
		 * Either onRequestSuccess or onRequestFailed fills result, so a test can read the parsed
		 * answer whichever way the request ended.
		 */
		HttpContextEntity result;

		public void onRequestSuccess(String api, HttpContextEntity hce) {
			events.add("success");
			result = hce;
		}

		public void onRequestComplete(boolean ok, String api, HttpContextEntity hce) {
			events.add("complete " + ok);
		}

		/**
		 * onRequestRemoved is logged as "begin"; the expected orders below put it before success
		 * or failed.
		 */
		public void onRequestRemoved(String api) {
			events.add("begin");
		}

		public void onRequestFailed(String api, HttpContextEntity hce) {
			events.add("failed");
			result = hce;
		}

		public void onRequestCancelled(String api, HttpContextEntity hce) {
			events.add("cancelled");
		}

		/**
		 * This is what await polls: it turns true on a complete event of either outcome or on
		 * cancelled, so a cancelled request ends the wait even without a complete event.
		 */
		boolean done() {
			return events.contains("complete true") || events.contains("complete false") || events.contains("cancelled");
		}
	}

	private final Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		// Saving U1 as the login user gives each request a valid token; the bad-token test
		// replaces it with its own.
		TestServer.signIn(ctx, TestServer.U1);
	}

	@After
	public void tearDown() {
		// TestServer.stop does nothing when no server runs, so tests that already stopped the
		// backend end here without harm.
		TestServer.stop();
	}

	@Test
	public void aPageOfRecordsComesBackParsedThroughOnRequestSuccess() {
		Recorder cb = new Recorder();
		new ApiRequester().fetchAccountDetails(ctx, 10, "", cb);
		TestServer.await(cb::done);

		assertEquals(List.of("begin", "success", "complete true"), cb.events);
		AccountDetailResponseEntity page = (AccountDetailResponseEntity) cb.result.getResponseVo();
		assertEquals(1, page.getResultCode());
		// The backend holds 25 records: the call with 10 gets a full page of 10, and more is 1.
		assertEquals(10, page.getRebateRecordList().size());
		assertEquals(1, page.getPageResults().getMore());
		assertEquals(25, page.getPageResults().getTotal());

		Recorder last = new Recorder();
		new ApiRequester().fetchAccountDetails(ctx, 20, "", last);
		TestServer.await(last::done);
		AccountDetailResponseEntity end = (AccountDetailResponseEntity) last.result.getResponseVo();
		// From 20 only 5 of the 25 remain, so more drops to 0.
		assertEquals(5, end.getRebateRecordList().size());
		assertEquals(0, end.getPageResults().getMore());
	}

	@Test
	public void aBadTokenAnswersWithAFailingResultCode() {
		TestServer.signIn(ctx, "no-such-token");
		Recorder cb = new Recorder();
		new ApiRequester().fetchAccountDetails(ctx, 0, "", cb);
		TestServer.await(cb::done);

		// A failing answer still arrives as a parsed response, read here without caring whether
		// success or failed set result.
		BaseResponseEntity answer = cb.result.getResponseVo();
		assertNotEquals(1, answer.getResultCode());
		assertFalse(answer.getResultMessage().isEmpty());
	}

	@Test
	public void anUnreachableServerFailsTheRequest() {
		// With the backend down before the request, the expected order is begin, failed, complete
		// false.
		TestServer.stop();
		Recorder cb = new Recorder();
		new ApiRequester().fetchAccountDetails(ctx, 0, "", cb);
		TestServer.await(cb::done);

		assertEquals(List.of("begin", "failed", "complete false"), cb.events);
	}

	@Test
	public void aCancelledRequestReportsCancelledAndNoResult() {
		Recorder cb = new Recorder();
		new ApiRequester().fetchAccountDetails(ctx, 0, "", cb);
		// The cancel comes right after the request is issued, before await runs the main looper;
		// the test only asks that cancelled shows up and success never does.
		RequestManager.getInstance().cancelRequest("com_cmall_groupcenter_account_api_ApiShowAccountRecord");
		TestServer.await(cb::done);

		assertTrue(cb.events.contains("cancelled"));
		assertFalse(cb.events.contains("success"));
	}
}
