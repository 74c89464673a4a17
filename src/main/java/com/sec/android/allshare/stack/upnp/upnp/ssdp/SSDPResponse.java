/*
 * Builds SSDP responses as HTTP/1.1 messages whose header carries the ST, LOCATION, USN and
 * Cache-Control lease fields set through the setters.
 */
package com.sec.android.allshare.stack.upnp.upnp.ssdp;

import com.sec.android.allshare.stack.upnp.http.HTTPResponse;

public class SSDPResponse extends HTTPResponse {

  public SSDPResponse() {
    super();
    setVersion("1.1");
  }

  public void setST(String value) {
    setHeader("ST", value);
  }

  public void setLocation(String value) {
    setHeader("LOCATION", value);
  }

  public void setUSN(String value) {
    setHeader("USN", value);
  }

  public void setLeaseTime(int len) {
    setHeader("Cache-Control", "max-age=" + Integer.toString(len));
  }

  @Override
  public String getHeader() {
    StringBuffer str = new StringBuffer();
    str.append(this.getStatusLineString());
    str.append(this.getHeaderString());
    str.append("\r\n");
    return str.toString();
  }

}
