/*
 * Turns device data into TV model objects. Single XML elements go straight to the TVSourceImpl,
 * TVChannelImpl and TVProgramImpl constructors. XML lists are walked with an Android pull parser,
 * which feeds each child element's tag and text to setValue on the record being built. Channel and
 * program lists are fetched from a URL: channels arrive as a fixed-layout little-endian binary
 * packet, and programs arrive as XML text that is handed to the XML list decoder. Each decoder
 * catches its parse and I/O exceptions and returns whatever list it has built up to that point.
 */
package com.sec.android.allsharecontrol.tv;

import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class TVComponentFactory {

	/**
	 * These three single-object decoders do no parsing of their own; each passes the whole string
	 * to the matching Impl constructor.
	 */
	public static TVSource decodeSourceFromXML(String strXML) {
		
		return new TVSourceImpl(strXML);
	}
	
	public static TVChannel decodeChannelFromXML(String strXML) {
		
		return new TVChannelImpl(strXML);
	}
	
	public static TVProgram decodeProgramFromXML(String strXML) {
		
		return new TVProgramImpl(strXML);
	}
	
	/**
	 * Runs a small state machine over the parser's events. A Source start tag begins a new record;
	 * any other start tag stores its name; a text event stores its text; the matching end tag
	 * applies the stored tag and text through setValue. Malformed XML stops the loop, and the
	 * Sources completed so far are still returned. A null strXML makes the StringReader
	 * constructor throw NullPointerException, which is caught, so the result is an empty list.
	 */
	public static ArrayList<TVSource> decodeSourceListFromXML(String strXML) {
		
		String strText = null;
		String strTag = null;
		TVSourceImpl source = null;
		ArrayList<TVSource> arrData = new ArrayList<TVSource>();
 
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(new StringReader(strXML));
			int eventType = parser.getEventType();
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;

				case XmlPullParser.START_TAG:
					if(parser.getName().equalsIgnoreCase("Source")){
						source = new TVSourceImpl();
					}
					else{
						strTag = parser.getName();
					}
					break;

				case XmlPullParser.END_TAG:
					if(parser.getName().equalsIgnoreCase("Source")){
						arrData.add(source);
					}
					else{
						// Elements before the first Source have no target and are dropped. Each
						// tag and text is applied once, so a parent's end tag re-applies nothing.
						if(source != null)
							source.setValue(strTag, strText);
					}
					// Both values are cleared after every end tag so that a tag or text cannot
					// carry over into the next element's setValue call.
					strTag = null;
					strText = null;
					break;

				case XmlPullParser.TEXT:
					strText = parser.getText();
					break;
				}

				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return arrData;
	}
	
	/**
	 * Follows the same state machine as the Source decoder, except that either ProgramInfo or
	 * AllProgramInformation opens and closes a record. Every parser event is logged under the
	 * tvdebug tag. Parse, I/O and null-pointer failures are caught, and the programs completed
	 * before the failure are returned.
	 */
	public static ArrayList<TVProgram> decodeProgramInfoListFromXML(String strXML) {
		
		Log.i("tvdebug", "decodeProgramInfoListFromXML 1111: ");
		
		String strText = null;
		String strTag = null;
		TVProgramImpl program = null;
		ArrayList<TVProgram> arrData = new ArrayList<TVProgram>();
		
		Log.i("tvdebug", "decodeProgramInfoListFromXML 2222: ");
		
		int i = 0;
		
		XmlPullParser parser = Xml.newPullParser();
		
		Log.i("tvdebug", "decodeProgramInfoListFromXML 3333: ");
		
		try {
			
			Log.i("tvdebug", "decodeProgramInfoListFromXML 4444: ");
			
			parser.setInput(new StringReader(strXML));
			int eventType = parser.getEventType();
			
			Log.i("tvdebug", "decodeProgramInfoListFromXML begin: ");
			
			while (eventType != XmlPullParser.END_DOCUMENT) {
				i++;
				Log.i("tvdebug", "decodeProgramInfoListFromXML while: " + i);
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					Log.i("tvdebug", "decodeProgramInfoListFromXML begin: START_DOCUMENT");
					
					break;

				case XmlPullParser.START_TAG:
					Log.i("tvdebug", "decodeProgramInfoListFromXML begin: START_TAG");
					if(parser.getName().equalsIgnoreCase("ProgramInfo") || parser.getName().equalsIgnoreCase("AllProgramInformation")) {
						program = new TVProgramImpl();
						
						Log.i("tvdebug", "decodeProgramInfoListFromXML begin: START_TAG  parser.getName() = ProgramInfo parser.getName() = " + parser.getName());
						
					}
					else{
						strTag = parser.getName();
						Log.i("tvdebug", "decodeProgramInfoListFromXML begin: START_TAG  parser.getName() != ProgramInfo parser.getName() = " +  strTag);
					}
					break;

				case XmlPullParser.END_TAG:
					Log.i("tvdebug", "decodeProgramInfoListFromXML begin: END_TAG");
					if(parser.getName().equalsIgnoreCase("ProgramInfo") || parser.getName().equalsIgnoreCase("AllProgramInformation")) {
						Log.i("tvdebug", "decodeProgramInfoListFromXML begin: END_TAG parser.getName() = ProgramInfo" + parser.getName());
						arrData.add(program);
						
						// Only this log line depends on which element closed: ProgramInfo records
						// are printed with toXML and AllProgramInformation records with
						// toAllProgramXML.
						if(parser.getName().equalsIgnoreCase("ProgramInfo")){
							Log.i("tvdebug", "decodeProgramInfoListFromXML MMM: " + program.toXML());
						}
						else{
							Log.i("tvdebug", "decodeProgramInfoListFromXML MMM: " + program.toAllProgramXML());
						}
					}
					else{
						Log.i("tvdebug", "decodeProgramInfoListFromXML begin: END_TAG parser.getName() != ProgramInfo" + parser.getName());
						if(program != null)
							program.setValue(strTag, strText);
					}
					strTag = null;
					strText = null;

					// A closing CurrentProgramInformation element only logs the most recent
					// program; it adds nothing to the list.
					if(parser.getName().equalsIgnoreCase("CurrentProgramInformation")){
						
						Log.i("tvdebug", "decodeProgramInfoListFromXML MMM: " + program.toXML());
					}
					break;

				case XmlPullParser.TEXT:
					strText = parser.getText();
					Log.i("tvdebug", "decodeProgramInfoListFromXML begin: TEXT");
					break;
				}
				
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		
		return arrData;
	}
	
	/**
	 * The packet is a 4-byte header (version, antenna mode, 16-bit count) followed by one 124-byte
	 * record per channel, so a count of 3 means 4 + 3 × 124 = 376 bytes. The method is static
	 * synchronized, so it shares the class lock with decodeProgramListFromURL, and the two URL
	 * decoders never run at the same time.
	 */
	public static synchronized ArrayList<TVChannel> decodeChannelListFromURL(String strUrl) {
		
		ArrayList<TVChannel> arrChannelList = new ArrayList<TVChannel>();

		Log.i("tvdebug", "[chdebug] decodeChannelListFromURL : " + strUrl);
		
		try {
			URL			url = new URL(strUrl);
			
			DataInputStream 		myDataInputStream = new DataInputStream(url.openStream());
			
			if (myDataInputStream != null) {
				// The version and antenna mode are read only for the log lines below; neither is
				// stored on any channel.
				int packetVersion = myDataInputStream.readByte() & 0xff;
				int channelAntennaMode = myDataInputStream.readByte() & 0xff;
				// 16-bit values are stored low byte first
				int channelCount = ( (myDataInputStream.readByte() & 0xff) | (myDataInputStream.readByte() << 8) ) & 0xffff;
			    
				for ( int index = 0; index < channelCount; index++ ) {
					TVChannelImpl channel = new TVChannelImpl();
					
					// Each 16-bit value is built as low | high << 8, then masked with 0xffff. The
					// mask undoes sign extension: bytes 0x01, 0xFF give (0x01 | 0xFFFFFF00) &
					// 0xffff = 0xFF01 = 65281.
					int channelType = ( (myDataInputStream.readByte() & 0xff) | (myDataInputStream.readByte() << 8) ) & 0xffff;
					int majorChannel = ( (myDataInputStream.readByte() & 0xff) | (myDataInputStream.readByte() << 8) ) & 0xffff;
					int minorChannel = ( (myDataInputStream.readByte() & 0xff) | (myDataInputStream.readByte() << 8) ) & 0xffff;
					
					int PTC = ( (myDataInputStream.readByte() & 0xff) | (myDataInputStream.readByte() << 8) ) & 0xffff;
					int programNumber = ( (myDataInputStream.readByte() & 0xff) | (myDataInputStream.readByte() << 8) ) & 0xffff;
					
					int satelliteId = ( (myDataInputStream.readByte() & 0xff) | (myDataInputStream.readByte() << 8) ) & 0xffff;
					
					// The channel number field is always 8 bytes wide; getStringFromByte cuts it
					// at the first zero byte.
					byte[] byteDisplayChannelNumber = new byte[8];
					myDataInputStream.readFully(byteDisplayChannelNumber);
					int nSize = byteDisplayChannelNumber.length;
					
					String displayChannelNumber = "";
					if(nSize >= 0) {
						displayChannelNumber = getStringFromByte(byteDisplayChannelNumber);
					}
					
					int channelInformation = ( (myDataInputStream.readByte() & 0xff) | (myDataInputStream.readByte() << 8) ) & 0xffff;
					int channelNameLength = ( (myDataInputStream.readByte() & 0xff) | (myDataInputStream.readByte() << 8) ) & 0xffff;
					
					// The name field is read as a fixed 93 bytes, whatever value channelNameLength
					// holds, so every record stays exactly 124 bytes.
					byte[] byteDisplayChannelName = new byte[93];
					myDataInputStream.readFully(byteDisplayChannelName);
					int nChannelLength = byteDisplayChannelName.length;
					
					String displayChannelName = "";
					if(nChannelLength >= 0) {
						displayChannelName = getStringFromByte(byteDisplayChannelName);
					}
					
					// These seven single-byte fields are read to move the stream to the start of
					// the next record; they are only logged.
					int predefinedChannelNumber = myDataInputStream.readByte() & 0xff;
					
					int AstraHDPlusBouquetInfo = myDataInputStream.readByte() & 0xff;
					
					int Favorite_1_Order = myDataInputStream.readByte() & 0xff;
					int Favorite_2_Order = myDataInputStream.readByte() & 0xff;
					int Favorite_3_Order = myDataInputStream.readByte() & 0xff;
					int Favorite_4_Order = myDataInputStream.readByte() & 0xff;
					int Favorite_5_Order = myDataInputStream.readByte() & 0xff;
		    
					Log.i("chdebug","[chdebug] channelListVersion : " + packetVersion);
					Log.i("chdebug","[chdebug] satelliteId : " + satelliteId);
					Log.i("chdebug","[chdebug] channelType : " + channelType);
		    		Log.i("chdebug","[chdebug] channelInformation : " + channelInformation);
		    		Log.i("chdebug","[chdebug] channelNameLength : " + channelNameLength);
					Log.i("chdebug","[chdebug] PTC : " + PTC);
					Log.i("chdebug","[chdebug] programNumber : " + programNumber);
					Log.i("chdebug","[chdebug] channelAntennaMode : " + channelAntennaMode);
					Log.i("chdebug","[chdebug] displayChannelNumber : " + displayChannelNumber);
					Log.i("chdebug","[chdebug] displayChannelName : " + displayChannelName);
					Log.i("chdebug","[chdebug] predefinedChannelNumber : " + predefinedChannelNumber);
					Log.i("chdebug","[chdebug] AstraHDPlusBouquetInfo : " + AstraHDPlusBouquetInfo);
					
					Log.i("chdebug",	"[chdebug] Favorite_1_Order : " + Favorite_1_Order);
					Log.i("chdebug","[chdebug] Favorite_2_Order : " + Favorite_2_Order);
					Log.i("chdebug","[chdebug] Favorite_3_Order : " + Favorite_3_Order);
					Log.i("chdebug","[chdebug] Favorite_4_Order : " + Favorite_4_Order);
					Log.i("chdebug","[chdebug] Favorite_5_Order : " + Favorite_5_Order);
					
		    		// Only these seven values reach the channel, under the key strings that
		    		// TVChannelImpl.setValue receives.
		    		channel.setValue("ChType", Integer.toString(channelType));
		    		channel.setValue("MajorCh", Integer.toString(majorChannel));
		    		channel.setValue("MinorCh", Integer.toString(minorChannel));
		    		channel.setValue("PTC", Integer.toString(PTC));
		    		channel.setValue("ProgNum", Integer.toString(programNumber));
		    		channel.setValue("ChannelName", displayChannelName);
		    		channel.setValue("ChannelNumber", displayChannelNumber);
		    		
		    		arrChannelList.add(channel);
		    	}
				
				myDataInputStream.close();
		    }
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return arrChannelList;
	}

	/**
	 * Only the first line of the response body is decoded. An empty body makes readLine return
	 * null; decodeProgramInfoListFromXML then catches the resulting NullPointerException, and the
	 * result is an empty list.
	 */
	public static synchronized ArrayList<TVProgram> decodeProgramListFromURL(String strUrl) {
		
		ArrayList<TVProgram> arrProgramList = new ArrayList<TVProgram>();

		Log.i("tvdebug", "[chdebug] decodeProgramListFromURL : " + strUrl);
		
		Log.i("tvdebug", "[chdebug] try : ");
		
		try {
			URL			url = new URL(strUrl);
			
			DataInputStream			myDataInputStream = new DataInputStream(url.openStream());
			InputStreamReader is	= new InputStreamReader(myDataInputStream);
			BufferedReader rd	= new BufferedReader(is);
			String strXML;
			try {
				strXML = rd.readLine();
			} finally {
				rd.close();
			}
			
			arrProgramList = decodeProgramInfoListFromXML(strXML);
			
			Log.i("tvdebug", "[chdebug] DdecodeProgramInfoListFromXML end : ");
			
		} catch (FileNotFoundException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		return arrProgramList;
	}
	
	/**
	 * Scans for the first zero byte and decodes only the bytes before it as UTF-8. For an 8-byte
	 * field whose third byte is zero, only the first two bytes are decoded; with no zero byte, all
	 * bytes are decoded. If decoding throws, the exception is swallowed and null is returned.
	 */
	private static String getStringFromByte(byte[] byteInput) {
		
		String strResult = null;
		try {
			int length;
			for (length = 0; length < byteInput.length; length++) {
				if ((byteInput[length] & 0xFF) == 0x00) {
					break;
				}
			}
			byte[] trimBytes = new byte[length];
			for (int count = 0; count < length; count++) {
				trimBytes[count] = byteInput[count];
			}
			strResult = new String(trimBytes, "UTF-8");
		} catch (Exception e) {
			
		}
		return strResult;
	}
}
