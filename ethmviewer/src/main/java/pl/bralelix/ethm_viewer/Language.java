/*
 * Manages the user-interface language. At class load it registers en_GB plus every other listed
 * locale whose properties bundle exists on the classpath, keyed by Locale.toString. setLang maps
 * any locale onto a supported one, syncs the shared combo box and, when the language actually
 * changes, reloads translations, saves the choice, updates the JVM default locale and calls
 * setLanguage on each registered Supported component.
 */
package pl.bralelix.ethm_viewer;

import Lang.Lang_2;

import Util.ObjectComboBox;

import java.awt.Dimension;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComboBox;
import javax.swing.ToolTipManager;

import pl.bralelix.MonitoringFormatApi.CidCode;
import pl.bralelix.MonitoringFormatApi.SiaBlock;

public class Language {
    /**
     * Replaced by setLang with the bundle for the chosen locale; readers should fetch it each time
     * and not cache it.
     */
    public static ResourceBundle bundle;
    private static JComboBox jComboBoxLang;
    private static Locale locale;
    private static SortedMap<String,Locale> localeSupported = new TreeMap<String,Locale>();
    private static ArrayList<Supported> component = new ArrayList<Supported>();

    static{
        // en_GB is added without checking for a file, so it is always available as the fallback
        // locale.
        Locale l = new Locale("en","GB");
        localeSupported.put(l.toString(), l);
        l = new Locale("pl","PL");
        if(checkBundleFile(l))localeSupported.put(l.toString(), l);
        l = new Locale("ru","RU");
        if(checkBundleFile(l))localeSupported.put(l.toString(), l);
        l = new Locale("de","DE");
        if(checkBundleFile(l))localeSupported.put(l.toString(), l);
        l = new Locale("sk","SK");
        if(checkBundleFile(l))localeSupported.put(l.toString(), l);
        l = new Locale("nl","NL");
        if(checkBundleFile(l))localeSupported.put(l.toString(), l);
        l = new Locale("da","DK");
        if(checkBundleFile(l))localeSupported.put(l.toString(), l);
        l = new Locale("hu","HU");
        if(checkBundleFile(l))localeSupported.put(l.toString(), l);
        l = new Locale("es","ES");
        if(checkBundleFile(l))localeSupported.put(l.toString(), l);
        l = new Locale("it","IT");
        if(checkBundleFile(l))localeSupported.put(l.toString(), l);
        // A zero initial delay makes tooltips appear immediately across the application.
        ToolTipManager.sharedInstance().setInitialDelay(0);
        
        bundle = ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages");
    }
    public static void addComponentLanguageSupported(Supported s){
        component.add(s);
    }
    private static boolean checkBundleFile(Locale l){
        boolean res=false;
        // Locale.toString yields names such as pl_PL, giving
        // /pl/bralelix/ethm_viewer/Languages_pl_PL.properties.
        String fileName = String.format("/pl/bralelix/ethm_viewer/Languages_%s.properties",l);
        URL in = Factory.class.getResource(fileName);
        res = in!=null;
        return res;
    }

    public static JComboBox getComboBoxLang(){
        if(jComboBoxLang==null){
            jComboBoxLang = new JComboBox();
            jComboBoxLang.setPreferredSize(new Dimension(120,20));
            
            initComboLang();
        }
        return jComboBoxLang;
    }
    /**
     * Entries follow the map's sorted key order, for example da_DK before de_DE, and each is
     * labelled with the language's name in that language; nothing is selected until setLang
     * chooses one.
     */
    private static void initComboLang(){
        Iterator it=localeSupported.values().iterator();
        while(it.hasNext()){
            Locale l = (Locale)it.next();
            ObjectComboBox<Locale> ob =
               new ObjectComboBox<Locale>(0,l.getDisplayLanguage(l), l);
            jComboBoxLang.addItem(ob);
        }
        jComboBoxLang.setMaximumRowCount(jComboBoxLang.getItemCount());
        jComboBoxLang.setSelectedIndex(-1);
    }

    /**
     * On first use the JVM default locale is mapped to a supported one and installed globally
     * through setLocale.
     */
    public static Locale getLocale(){
        if(locale==null)setLocale(getLocaleSupported(Locale.getDefault()));
        return locale;
    }
    /**
     * Matches language and country exactly: a locale of just "pl" gives key "pl", which is
     * missing, so en_GB is returned.
     */
    public static Locale getLocaleSupported(Locale l){
        Locale ret = localeSupported.get(l.toString());
        if(ret==null)ret=localeSupported.get(new Locale("en","GB").toString());
        return ret;
    }
    public static void setLang(Locale l){
        l = getLocaleSupported(l);
        JComboBox combo = Language.getComboBoxLang();
        // The combo box is synced before the early return, so it always shows the requested
        // language even when nothing else changes.
        int index = ObjectComboBox.getIndexText(combo, l.getDisplayLanguage(l));
        combo.setSelectedIndex(index);
        if(locale!=null)if(l.getCountry().equals(locale.getCountry())&&
                l.getLanguage().equals(locale.getLanguage()))return;

        // A failure while loading the Lang_2 translations is only logged; the bundle and locale
        // are still switched.
        try {
            System.out.println("Lang/language_"+l.getLanguage()+".xml");
            new Lang_2(l.getLanguage(), null);
        } catch (Exception ex) {
            Logger.getLogger(Factory.class.getName()).log(Level.SEVERE, null, ex);
        }
        UserProperties.getDefault().setProperty("ethm.lang", l.toString());
        
        Language.setLocale(l);
        Language.bundle = ResourceBundle.getBundle("pl/bralelix/ethm_viewer/Languages", l);
        CidCode.setLanguage(Language.locale);
        SiaBlock.setLanguage(locale);
        // Components are notified in registration order, after the bundle has been replaced, so
        // they read the new translations.
        for(Supported s:component){
            s.setLanguage();
        }
    }
    /**
     * Also changes the JVM-wide default locale, which affects later formatting and ResourceBundle
     * lookups throughout the program.
     */
    public static void setLocale(Locale aLocale){
        Language.locale = aLocale;
        Locale.setDefault(aLocale);
    }
    public interface Supported{
        void setLanguage();
    }
    
}
