/*
 * Builds a GetToken request: toXml() emits a single Request element whose only attribute is Type
 * set to GetToken.
 */
package com.samsung.allsharecontrol.washer.dataset;

import com.samsung.allsharecontrol.da.common.XMLGenerator;
import com.samsung.allsharecontrol.washer.dataset.PayloadType.PayloadTypeEnum;

public class GetTokenRequest extends BaseRequest {
	
    @Override
    public String toXml() {
    	XMLGenerator reqGen = new XMLGenerator();
    	reqGen.startTag("Request");
    		reqGen.attribute("Type", PayloadTypeEnum.GetToken.toString());
    	reqGen.endTag("Request");
    	String result = reqGen.generator();
    	return result;
    }
}
