// Stand-in for Apache Cordova (org.apache.cordova, the <=9 API the app is written against; only an
// AndroidX build is served). Reads res/xml/config.xml: the <feature> plug-ins (param android-package) and <preference>s.
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class ConfigXmlParser {
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<>();
    private final CordovaPreferences prefs = new CordovaPreferences();

    public ArrayList<PluginEntry> getPluginEntries() {
        return pluginEntries;
    }

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0 && context.getApplicationInfo().theme != 0) {
            // a renamed application id: the resources keep the package that the app's own theme is under
            String resPackage = context.getResources().getResourcePackageName(context.getApplicationInfo().theme);
            id = context.getResources().getIdentifier("config", "xml", resPackage);
        }
        if (id == 0) {
            return;
        }
        try (XmlResourceParser xml = context.getResources().getXml(id)) {
            String service = null;
            boolean onload = false;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = xml.getName();
                if ("feature".equals(name)) {
                    service = xml.getAttributeValue(null, "name");
                } else if ("param".equals(name) && service != null) {
                    String paramName = xml.getAttributeValue(null, "name");
                    if ("onload".equals(paramName)) {
                        onload = "true".equals(xml.getAttributeValue(null, "value"));
                    } else if ("android-package".equals(paramName)) {
                        pluginEntries.add(new PluginEntry(service, xml.getAttributeValue(null, "value"), onload));
                        onload = false;
                    }
                } else if ("preference".equals(name)) {
                    prefs.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("config.xml could not be read", e);
        }
    }
}
