/*
 * Checks that a ChangeNickname request serialises to one line of XML with attribute escaping, and
 * that ResponseXmlParser maps Okay and Fail answers to status codes.
 */
package com.samsung.allsharecontrol.fac.dataset;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.samsung.allsharecontrol.fac.michelangelo.ResponseXmlParser;

@RunWith(RobolectricTestRunner.class)
public class RequestLineTest {

	@Test
	public void renameRequestIsOneLineAndItsAnswerIsRead() {
		ChangeNicknameRequest req = new ChangeNicknameRequest();
		req.setDuid("7825AD1A2B3C");
		req.setNickname("Living & room");
		// The ampersand in the nickname must come out escaped as &amp; inside the Nickname
		// attribute.
		assertEquals("<Request Type=\"ChangeNickname\"><ChangeNickname DUID=\"7825AD1A2B3C\" Nickname=\"Living &amp; room\" />"
				+ "</Request>", req.toXml());

		assertEquals(1, ResponseXmlParser.parseChangeNickname("<Response Type=\"ChangeNickname\" Status=\"Okay\"/>").getStatus());
		ChangeNicknameResponse fail = ResponseXmlParser.parseChangeNickname(
				"<Response Type=\"ChangeNickname\" Status=\"Fail\" ErrorCode=\"301\"/>");
		// Okay is expected as status 1 and Fail as status 2, with the ErrorCode attribute read as
		// the integer 301.
		assertEquals(2, fail.getStatus());
		assertEquals(301, fail.getErrorCode());
	}
}
