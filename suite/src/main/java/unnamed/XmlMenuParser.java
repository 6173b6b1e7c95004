/*
 * Turns a menu XML document, read through a pull parser, into a Vector of MenuItem objects, and
 * writes settings values into the AppState singleton along the way. parseXml requires a root menu
 * element and passes each settings, applications or links child to a helper that reads it through
 * its end tag. The two item helpers append to the one vector in document order. Any exception
 * empties the vector, so a caller gets every valid item or none, while settings already stored in
 * AppState stay as set.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import uk.co.valsaro.tmm.AppState;
import uk.co.valsaro.tmm.TtlConfig;

/**
 * Utility class. Parses the XML-file into a menu item vector.
 *
 */
public final class XmlMenuParser
{

    public static Vector parseXml(XmlPullParser parser)
    {
        Vector menuitems = null;
        Log.info("XMLParseUtils.parseXml()");
        menuitems = new Vector();
        try
        {
            // nextTag moves past whitespace to the first start tag and throws if it meets other
            // content.
            parser.nextTag();

            // The document must begin with a menu element.
            parser.require(XmlPullParser.START_TAG, "", "menu");
            String elementName = parser.getName();

            // The loop stops when nextTag returns an end tag, which must then be the root's, as
            // checked below.
            while(parser.nextTag() == XmlPullParser.START_TAG) 
            {
            	String currentElement = parser.getName();
                if(currentElement.equals("settings")) 
                {
                	parseSettings(parser);
                } 
                else if(currentElement.equals("applications")) 
                {
	                parseApplications(parser, menuitems);
                }
                else if(currentElement.equals("links")) 
                {
                	parseLinks(parser, menuitems);
                }
            }

            parser.require(XmlPullParser.END_TAG, "", elementName);
            parser.next();
            // After the closing menu tag, only the end of the document may follow; anything else
            // throws and empties the list.
            parser.require(XmlPullParser.END_DOCUMENT, null, null);
        }
        catch(Exception e)
        {
            Log.logWithLevel("Error parsing XML " + e.getMessage(), (byte)2);
            // Items added before the failure are dropped, so the result is never partial; it is
            // also never null.
            menuitems.removeAllElements();
        }
        return menuitems;
    }

    private static void parseSettings(XmlPullParser parser) throws IOException, XmlPullParserException
    {
    	Log.info("XMLParseUtils.parseSettings()");
        parser.require(XmlPullParser.START_TAG, "", "settings");

        while(parser.nextTag() == XmlPullParser.START_TAG) 
        {
	        if(parser.getName().equals("ttl")) 
	        {
	            // nextText returns the element's text and leaves the parser on its end tag, which
	            // the next nextTag steps past.
	            String ttlStr = parser.nextText();

	            // An empty ttl sets the expiry to now plus the configured default and clears the
	            // page URL.
	            if(ttlStr.equals("")) 
	            {
	            	// select default value from config
	            	AppState.getInstance().setTtl(System.currentTimeMillis() + TtlConfig.getInstance().getDefaultTtl());
	            	AppState.getInstance().setPageUrl(null);
	            } 
	            else if(ttlStr.indexOf('/') != -1) 
	            { // value containing '/' is a date
	                // A value containing '/' is handed to DateParser, and the raw string is also
	                // kept as the page URL.
	                long ttl = DateParser.parseDate(ttlStr);
	
	                // dates that are not in the future fall back to the default value
	                if(ttl <= System.currentTimeMillis()) 
	                {
	                	ttl = System.currentTimeMillis() + TtlConfig.getInstance().getDefaultTtl();
	                }
	
	                AppState.getInstance().setPageUrl(ttlStr);
	                AppState.getInstance().setTtl(ttl);
	            } 
	            else 
	            { // otherwise the value is an offset from the current time
	                // The value is added to the current time in milliseconds, so "60000" expires a
	                // minute from now; a non-numeric value throws NumberFormatException, which
	                // aborts the whole parse.
	                long ttl = System.currentTimeMillis() + Long.parseLong(ttlStr);
	
	                // offsets that are not positive fall back to the default value
	                if(ttl <= System.currentTimeMillis()) 
	                {
	                	ttl = System.currentTimeMillis() + TtlConfig.getInstance().getDefaultTtl();
	                }
	
	                AppState.getInstance().setPageUrl(null);
	                AppState.getInstance().setTtl(ttl);
	            }
	        } 
	        else if(parser.getName().equals("description")) 
	        {
	        	// The parser has already decoded entities, so a literal "&amp;" left in the text
	        	// comes from a doubly escaped ampersand and becomes a single &.
	        	String description = StringUtil.replace(parser.nextText(), "&amp;", "&");
	        	// The description element's text is stored as the home URL.
	        	AppState.getInstance().setHomeUrl(description);
	        } 
	        else if(parser.getName().equals("litmusUrl")) 
	        {
	            String litmusUrl = StringUtil.replace(parser.nextText(), "&amp;", "&");
	            AppState.getInstance().setLitmusUrl(litmusUrl);
	        } 
	        else if(parser.getName().equals("callbackUrl")) 
	        {
	        	String callbackUrl = StringUtil.replace(parser.nextText(), "&amp;", "&");
	        	AppState.getInstance().setCallbackUrl(callbackUrl);
	        } 
	        else if(parser.getName().equals("dataCostsNoticeMessage")) 
	        {
	            String dataCostsNotice = StringUtil.replace(parser.nextText(), "&amp;", "&");
	            AppState.getInstance().setDataCostsNotice(dataCostsNotice);
	        }
	        else 
	        {
	        	// Unknown settings are read and discarded; nextText throws if such an element has
	        	// child elements.
	        	parser.nextText();
	        }
        }

        parser.require(XmlPullParser.END_TAG, "", "settings");
    }

    private static Vector parseApplications(XmlPullParser parser, Vector menuitems) throws IOException, XmlPullParserException
    {
    	Log.info("XMLParseUtils.parseApplications()");
        MenuItem menuItem = null;
        String name = "";
        String vendor = "";
        String jadURL = "";
        String jarURL = "";
        String iconURL = "";
        parser.require(XmlPullParser.START_TAG, "", "applications");

        while (parser.nextTag() == XmlPullParser.START_TAG) 
        {
        	// Every child of applications must be an application element, or the parse fails.
        	parser.require(XmlPullParser.START_TAG, "", "application");
            // Optional fields go straight onto the item, while the five required values wait in
            // locals until the check below.
            menuItem = new MenuItem();
            menuItem.setMenuType("application");

            while(parser.nextTag() == XmlPullParser.START_TAG) 
            {
	            if(parser.getName().equals("name")) 
	            {
	                // replace &amp; to ensure that & is not doubled
	                name = StringUtil.replace(parser.nextText(), "&amp;", "&");
	            } 
	            else if(parser.getName().equals("vendor")) 
	            {
	            	vendor = StringUtil.replace(parser.nextText(), "&amp;", "&");
	            } 
	            else if(parser.getName().equals("displayName")) 
	            {
	            	menuItem.setMenuTitle(StringUtil.replace(parser.nextText(), "&amp;", "&"));
	            } 
	            else if(parser.getName().equals("jadURL")) 
	            {
	            	jadURL = StringUtil.replace(parser.nextText(), "&amp;", "&");
	            } 
	            else if(parser.getName().equals("jarURL")) 
	            {
	            	jarURL = StringUtil.replace(parser.nextText(), "&amp;", "&");
	            } 
	            else if(parser.getName().equals("iconURL")) 
	            {
	                iconURL = StringUtil.replace(parser.nextText(), "&amp;", "&");
	            } 
	            else if(parser.getName().equals("contentLock")) 
	            {
	            	// Only the exact text "true" sets the flag; any other text, including "TRUE",
	            	// sets it to false.
	            	menuItem.setContentLock(parser.nextText().equals("true"));
	            } 
	            else if(parser.getName().equals("costsNotice")) 
	            {
	            	menuItem.setCostsNotice(parser.nextText().equals("true"));
	            } 
	            else if(parser.getName().equals("gridOrder")) 
	            {
	                String gridOrder = parser.nextText();
	                // An empty gridOrder leaves it unset on the item; a non-numeric one throws and
	                // empties the whole list.
	                if (!gridOrder.equals("")) 
	                {
	                	menuItem.setGridOrder(Integer.parseInt(gridOrder));
	                }
	            } 
	            else if (parser.getName().equals("description"))
	            {
	            	menuItem.setDescription(StringUtil.replace(parser.nextText(), "&amp;", "&"));
	            }
	            else 
	            {
	            	parser.nextText();
	            }
	         }
            // the item is only added when none of the required values is empty
            if(name.equals("") || vendor.equals("") || jadURL.equals("") || jarURL.equals("") || iconURL.equals("")) 
            {
	        	// The item is skipped, but parsing goes on with the next application.
	        	Log.logWithLevel("Required values were empty, item is not added to the list!", (byte)2);
	            Log.logWithLevel("name: " + name + " vendor: " + vendor + " jad: " + jadURL + " jar: " + jarURL
	            		+ " icon: " + iconURL, (byte)4);
	        } 
	        else 
	        {
	            menuItem.setMenuName(name);
	            menuItem.setVendor(vendor);
	            menuItem.setJadURL(jadURL);
	            menuItem.setJarURL(jarURL);
	            menuItem.setIconURL(iconURL);
	           	menuitems.addElement(menuItem);
	        }
            // Resetting means an application missing a field cannot inherit it from the one
            // before.
            name = "";
            vendor = "";
            jadURL = "";
            jarURL = "";
            iconURL = "";
            parser.require(XmlPullParser.END_TAG, "", "application");
        }

        parser.require(XmlPullParser.END_TAG, "", "applications");
        // parseXml ignores this return value; the items reach it through the vector passed in.
        return menuitems;
    }

    private static Vector parseLinks(XmlPullParser parser, Vector menuitems) throws IOException, XmlPullParserException
    {
    	Log.info("XMLParseUtils.parseLinks()");
        MenuItem menuItem = null;
        String name = "";
        String href = "";
        String iconURL = "";
        parser.require(XmlPullParser.START_TAG, "", "links");

        // Each link needs name, href and iconURL; contentLock, costsNotice, gridOrder and
        // description are optional and handled as for applications.
        while (parser.nextTag() == XmlPullParser.START_TAG) 
        {
        	menuItem = new MenuItem();
        	menuItem.setMenuType("link");
          	// A child other than link fails the parse.
          	parser.require(XmlPullParser.START_TAG, "", "link");

            while(parser.nextTag() == XmlPullParser.START_TAG) 
            {
                if (parser.getName().equals("name")) 
                {
                	name = StringUtil.replace(parser.nextText(), "&amp;", "&");
                } 
                else if(parser.getName().equals("href")) 
                {
                	href = StringUtil.replace(parser.nextText(), "&amp;", "&");
                } 
                else if(parser.getName().equals("iconURL")) 
                {
                	iconURL = StringUtil.replace(parser.nextText(), "&amp;", "&");
                } 
                else if(parser.getName().equals("contentLock")) 
                {
                	menuItem.setContentLock(parser.nextText().equals("true"));
                } 
                else if(parser.getName().equals("costsNotice")) 
                {
                	menuItem.setCostsNotice(parser.nextText().equals("true"));
                } 
                else if(parser.getName().equals("gridOrder")) 
                {
                    String gridOrder = parser.nextText();
                    if (!gridOrder.equals("")) 
                    {
                        menuItem.setGridOrder(Integer.parseInt(gridOrder));
                    }
                } 
                else if (parser.getName().equals("description"))
                {
                	menuItem.setDescription(StringUtil.replace(parser.nextText(), "&amp;", "&"));
                }
                else 
                {
                	parser.nextText();
                }
            }

            // the item is only added when none of the required values is empty
            if(name.equals("") || href.equals("") || iconURL.equals("")) 
            {
                // Unlike applications, the dropped link's values are not logged.
                Log.logWithLevel("Required values were empty, item is not added to the list!", (byte)2);
            } else 
            {
            	menuItem.setMenuName(name);
            	menuItem.setHref(href);
            	menuItem.setIconURL(iconURL);
            	menuitems.addElement(menuItem);
            }

            // Cleared for the same reason as in parseApplications, so values cannot carry from one
            // link to the next.
            name = "";
            href = "";
            iconURL = "";
            parser.require(XmlPullParser.END_TAG, "", "link");
        }

        parser.require(XmlPullParser.END_TAG, "", "links");
        return menuitems;
    }
}
