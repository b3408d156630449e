/*
 * Keeps four filter settings (search keywords, product categories, and the product and merchant
 * menus) as lazily loaded fields backed by JSON strings in preferences. Each getter fills its
 * field on first use from the stored string, or from the bundled default config under the same key
 * when nothing is stored. After that it returns the cached value without reading again. Each
 * setter replaces the cached value and writes its JSON back under that key, so later runs load it
 * instead of the default. One shared instance is created by the first getInstance call.
 */
package app.session;

import android.content.Context;
import android.text.TextUtils;

import com.qualedex.application.model.FilterMenu;
import com.qualedex.application.model.ProductCategory;

import util.ConfigUtils;
import util.JsonParser;
import util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选菜单
 *
 */
public class FilterMenuCache {

    private static FilterMenuCache instance;

    private List<String> keywords;
    private List<ProductCategory> categories;
    private FilterMenu productMenu;
    private FilterMenu merchantMenu;
    private Context context;

    private FilterMenuCache(Context context) {
        this.context = context;
    }

    /**
     * The context from the first call is kept for config lookups; contexts passed on later calls
     * are ignored.
     */
    public static FilterMenuCache getInstance(Context context) {
        if (instance == null) {
            instance = new FilterMenuCache(context);
        }
        return instance;
    }

    public List<String> getKeywords() {
        if (keywords == null) {
            String data = PreferenceUtils.getString("filter_menu_keyword", "");
            // An empty string is the preference default, so it marks a key that was never written,
            // and the bundled default config is parsed instead.
            if (TextUtils.isEmpty(data)) {
                data = ConfigUtils.getDefaultConfig(context, "filter_menu_keyword");
            }
            keywords = JsonParser.parseList(data, String.class);
        }
        return keywords;
    }

    public FilterMenu getMerchantMenu() {
        if (merchantMenu == null) {
            String data = PreferenceUtils.getString("filter_menu_merchant", "");
            if (TextUtils.isEmpty(data)) {
                data = ConfigUtils.getDefaultConfig(context, "filter_menu_merchant");
            }
            merchantMenu = JsonParser.parseObject(data, FilterMenu.class);
        }
        return merchantMenu;
    }

    public List<ProductCategory> getCategories() {
        if (categories == null) {
            String data = PreferenceUtils.getString("filter_menu_category", "");
            if (TextUtils.isEmpty(data)) {
                data = ConfigUtils.getDefaultConfig(context, "filter_menu_category");
            }
            categories = JsonParser.parseList(data, ProductCategory.class);
        }
        return categories;
    }

    public FilterMenu getProductMenu() {
        if (productMenu == null) {
            String data = PreferenceUtils.getString("filter_menu_product", "");
            if (TextUtils.isEmpty(data)) {
                data = ConfigUtils.getDefaultConfig(context, "filter_menu_product");
            }
            productMenu = JsonParser.parseObject(data, FilterMenu.class);
        }
        return productMenu;
    }


    public void setKeywords(List<String> keywords) {
        if (this.keywords == null) {
            this.keywords = new ArrayList<>();
        }
        // Copying first matters when the argument is the very list getKeywords returned: clear
        // would otherwise empty it before addAll, leaving no keywords. Keeping the same list
        // instance also means lists handed out earlier see the new contents.
        List<String> copy = new ArrayList<>(keywords);
        this.keywords.clear();
        this.keywords.addAll(copy);
        PreferenceUtils.putString("filter_menu_keyword", JsonParser.toJson(keywords));
    }

    public void setMerchantMenu(FilterMenu merchantMenu) {
        // Unlike the list setters, the menus are replaced by reference, so menus obtained earlier
        // keep their old contents.
        this.merchantMenu = merchantMenu;
        PreferenceUtils.putString("filter_menu_merchant", JsonParser.toJson(merchantMenu));
    }

    public void setCategories(List<ProductCategory> categories) {
        if (this.categories == null) {
            this.categories = new ArrayList<>();
        }
        List<ProductCategory> copy = new ArrayList<>(categories);
        this.categories.clear();
        this.categories.addAll(copy);
        PreferenceUtils.putString("filter_menu_category", JsonParser.toJson(categories));
    }

    public void setProductMenu(FilterMenu productMenu) {
        this.productMenu = productMenu;
        PreferenceUtils.putString("filter_menu_product", JsonParser.toJson(productMenu));
    }
}
