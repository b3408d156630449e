/*
 * Holds one merchant's fields as strings, numbers, flags and lists, and lets the object be passed
 * between Android components as a Parcelable. Most members are plain accessors, while getPhone and
 * getFirstAddress derive text from the phone and address lists. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and CREATOR rebuilds instances
 * through that constructor. Only the fields up to is_supply in declaration order are parcelled;
 * the later ones come back as null, 0 or false.
 */
package com.qualedex.application.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.qualedex.application.map.MapAddress;

import java.util.ArrayList;
import java.util.List;

public class Merchant implements Parcelable {

    private String id;//"商家标识"
    private String uid;
    private String brand;//"商家商标"
    private String title;//"商家标题"
    private List<String> phone;
    private String qq;//"联系QQ"
    private String district;//"城区"
    private List<MapAddress> address;
    private String avatar;//"Logo图片"
    private String certified_type;//"认证类型"
    private String is_manufacturer;
    private String is_top100;//"是否为top100"
    private String create_time;//"创建时间"
    /**
     * Coordinates are kept as Strings and must be parsed before any numeric use.
     */
    private String longitude;//"经度"
    private String latitude;//"纬度"
    private String market_id;//"市场标识"
    private String certified;
    private String gold_medal;
    private String market;//"市场名称"
    private String weixin;//"商家微信"
    private String  productNum;//"商品数量"
    private String sellerNum;
    private String  enter_time;//"入驻时间"
    private String  level;//"商家等级"
    private String  level_pic;//"相应等级的图片"
    private boolean       follow;
    private List<String> list_tags;//"商家标签"
    private List<NewProductBean> newProduct;
    private int shelf_num;//"已上架商品数"
    private int unshelve_num;//"已下架商品数"
    private int is_supply;

    /**
     * Fields from here on are not written by writeToParcel, so a copy rebuilt from a Parcel loses
     * them.
     */
    private String subdomain_url;
    private String location_id;
    private double cash_deposit;   //金额

    private String history_brand;
    private String history_title;
    private FilterMenu filter_menu;
    private int need_cash_deposit;

    /**
     * Set only through setters; they default to 0 and false.
     */
    private long appkp_view_count;
    private boolean has_appkp_advert;

    /**
     * Used when the object is filled through setters; the Parcel constructor below is the other
     * way to build one.
     */
    public Merchant() {
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public List<MapAddress> getAddress() {
        return address;
    }

    public long getAppkp_view_count() {
        return appkp_view_count;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBrand() {
        return brand;
    }

    public double getCash_deposit() {
        return cash_deposit;
    }

    public String getCertified() {
        return certified;
    }

    public String getCertified_type() {
        return certified_type;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDistrict() {
        return district;
    }

    public String getEnter_time() {
        return enter_time;
    }

    public FilterMenu getFilter_menu() {
        return filter_menu;
    }

    /**
     * Uses only the first entry's description; a null or empty list gives "" rather than null.
     */
    public String getFirstAddress() {
        if (address != null && address.size() > 0) {
            return address.get(0).getDesc();
        }
        return "";
    }

    public String getGold_medal() {
        return gold_medal;
    }

    public String getHistory_brand() {
        return history_brand;
    }

    public String getHistory_title() {
        return history_title;
    }

    public String getId() {
        return id;
    }

    public String getIs_manufacturer() {
        return is_manufacturer;
    }

    public int getIs_supply() {
        return is_supply;
    }

    public String getIs_top100() {
        return is_top100;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLevel() {
        return level;
    }

    public String getLevel_pic() {
        return level_pic;
    }

    /**
     * Returns the raw list, unlike getPhone, which joins it into one string.
     */
    public List<String> getListPhone() {
        return phone;
    }

    public List<String> getList_tags() {
        return list_tags;
    }

    public String getLocation_id() {
        return location_id;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getMarket() {
        return market;
    }

    public String getMarket_id() {
        return market_id;
    }

    public int getNeed_cash_deposit() {
        return need_cash_deposit;
    }

    public List<NewProductBean> getNewProduct() {
        return newProduct;
    }

    /**
     * Joins the numbers with two spaces, so ["123","456"] gives "123  456"; a null list gives "".
     */
    public String getPhone() {

        if (phone == null) {
            return "";
        }

        String phoneNumber = "";
        for (String phone : phone) {
            // The separator test looks at the text built so far, so leading empty entries add
            // nothing: ["","456"] gives "456".
            if (TextUtils.isEmpty(phoneNumber)) {
                phoneNumber += phone;
            } else {
                phoneNumber += "  " + phone;
            }
        }
        return phoneNumber;
    }

    public String getProductNum() {
        return productNum;
    }

    public String getQq() {
        return qq;
    }

    public String getSellerNum() {
        return sellerNum;
    }

    public int getShelf_num() {
        return shelf_num;
    }

    public String getSubdomain_url() {
        return subdomain_url;
    }

    public String getTitle() {
        return title;
    }

    public String getUid() {
        return uid;
    }

    public int getUnshelve_num() {
        return unshelve_num;
    }

    public String getWeixin() {
        return weixin;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isHas_appkp_advert() {
        return has_appkp_advert;
    }

    public void setAddress(List<MapAddress> address) {
        this.address = address;
    }

    public void setAppkp_view_count(long appkp_view_count) {
        this.appkp_view_count = appkp_view_count;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCash_deposit(double cash_deposit) {
        this.cash_deposit = cash_deposit;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public void setCertified_type(String certified_type) {
        this.certified_type = certified_type;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setEnter_time(String enter_time) {
        this.enter_time = enter_time;
    }

    public void setFilter_menu(FilterMenu filter_menu) {
        this.filter_menu = filter_menu;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setGold_medal(String gold_medal) {
        this.gold_medal = gold_medal;
    }

    public void setHas_appkp_advert(boolean has_appkp_advert) {
        this.has_appkp_advert = has_appkp_advert;
    }

    public void setHistory_brand(String history_brand) {
        this.history_brand = history_brand;
    }

    public void setHistory_title(String history_title) {
        this.history_title = history_title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_manufacturer(String is_manufacturer) {
        this.is_manufacturer = is_manufacturer;
    }

    public void setIs_supply(int is_supply) {
        this.is_supply = is_supply;
    }

    public void setIs_top100(String is_top100) {
        this.is_top100 = is_top100;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevel_pic(String level_pic) {
        this.level_pic = level_pic;
    }

    public void setList_tags(List<String> list_tags) {
        this.list_tags = list_tags;
    }

    public void setLocation_id(String location_id) {
        this.location_id = location_id;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public void setNeed_cash_deposit(int need_cash_deposit) {
        this.need_cash_deposit = need_cash_deposit;
    }

    public void setNewProduct(List<NewProductBean> newProduct) {
        this.newProduct = newProduct;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSellerNum(String sellerNum) {
        this.sellerNum = sellerNum;
    }

    public void setShelf_num(int shelf_num) {
        this.shelf_num = shelf_num;
    }

    public void setSubdomain_url(String subdomain_url) {
        this.subdomain_url = subdomain_url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUnshelve_num(int unshelve_num) {
        this.unshelve_num = unshelve_num;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    /**
     * The write order is the wire format. Each value here must be read in the same position by
     * Merchant(Parcel), so adding a field means adding it at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.brand);
        dest.writeString(this.title);
        // A null list is written as -1 and read back as null by createStringArrayList.
        dest.writeStringList(this.phone);
        dest.writeString(this.qq);
        dest.writeString(this.district);
        // Each MapAddress writes itself, so it must be Parcelable with a CREATOR for the read
        // side.
        dest.writeTypedList(this.address);
        dest.writeString(this.avatar);
        dest.writeString(this.certified_type);
        dest.writeString(this.is_manufacturer);
        dest.writeString(this.is_top100);
        dest.writeString(this.create_time);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.market_id);
        dest.writeString(this.certified);
        dest.writeString(this.gold_medal);
        dest.writeString(this.market);
        dest.writeString(this.weixin);
        dest.writeString(this.productNum);
        dest.writeString(this.sellerNum);
        dest.writeString(this.enter_time);
        dest.writeString(this.level);
        dest.writeString(this.level_pic);
        // The flag travels as a byte, 1 for true and 0 for false.
        dest.writeByte(this.follow ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.list_tags);
        // writeList records each element's type, so the reader needs a class loader that can find
        // NewProductBean.
        dest.writeList(this.newProduct);
        dest.writeInt(this.shelf_num);
        dest.writeInt(this.unshelve_num);
        dest.writeInt(this.is_supply);
    }

    /**
     * Reads values back in exactly the order writeToParcel used; a mismatch shifts every later
     * field.
     */
    protected Merchant(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.brand = in.readString();
        this.title = in.readString();
        this.phone = in.createStringArrayList();
        this.qq = in.readString();
        this.district = in.readString();
        this.address = in.createTypedArrayList(MapAddress.CREATOR);
        this.avatar = in.readString();
        this.certified_type = in.readString();
        this.is_manufacturer = in.readString();
        this.is_top100 = in.readString();
        this.create_time = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.market_id = in.readString();
        this.certified = in.readString();
        this.gold_medal = in.readString();
        this.market = in.readString();
        this.weixin = in.readString();
        this.productNum = in.readString();
        this.sellerNum = in.readString();
        this.enter_time = in.readString();
        this.level = in.readString();
        this.level_pic = in.readString();
        // Any non-zero byte reads as true.
        this.follow = in.readByte() != 0;
        this.list_tags = in.createStringArrayList();
        // readList fills an existing list, so one is created first; a list written as null comes
        // back empty rather than null.
        this.newProduct = new ArrayList<NewProductBean>();
        // The nested class's loader lets readList locate NewProductBean.CREATOR.
        in.readList(this.newProduct, NewProductBean.class.getClassLoader());
        this.shelf_num = in.readInt();
        this.unshelve_num = in.readInt();
        this.is_supply = in.readInt();
    }

    /**
     * The platform looks up this static field to rebuild Merchant objects from a parcel.
     */
    public static final Creator<Merchant> CREATOR = new Creator<Merchant>() {
        public Merchant createFromParcel(Parcel source) {
            return new Merchant(source);
        }

        // Returns an array of nulls of the given size.
        public Merchant[] newArray(int size) {
            return new Merchant[size];
        }
    };

    /**
     * An entry with an id and an image string. It is Parcelable itself so that writeList and
     * readList can carry it inside Merchant.
     */
    public static class NewProductBean implements Parcelable {

        private String id;
        private String index_image;

        public String getId() {
            return id;
        }

        public String getIndex_image() {
            return index_image;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndex_image(String index_image) {
            this.index_image = index_image;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id then index_image; the Parcel constructor reads them in that order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.index_image);
        }

        public NewProductBean() {
        }

        protected NewProductBean(Parcel in) {
            this.id = in.readString();
            this.index_image = in.readString();
        }

        /**
         * Found through NewProductBean's class loader when Merchant reads its newProduct list.
         */
        public static final Creator<NewProductBean> CREATOR = new Creator<NewProductBean>() {
            @Override
            public NewProductBean createFromParcel(Parcel source) {
                return new NewProductBean(source);
            }

            @Override
            public NewProductBean[] newArray(int size) {
                return new NewProductBean[size];
            }
        };
    }
}
