/*
 * Holds one product record as a flat set of fields with matching getters and setters, and turns it
 * into an Android Parcel and back so it can be handed between components. writeToParcel and the
 * Parcel constructor are a pair. They must visit the same fields in the same order and with the
 * same read and write types, or every value after the first mismatch is read from the wrong bytes.
 * The nested VideoBean, PublishBean and PropsBean, and the separate ProductSkus, parcel themselves
 * the same way. The parent reads them back into its lists through their CREATOR fields. The fields
 * declared below the stock-detail comment are never written to the Parcel.
 */
package com.qualedex.application.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Instances are filled either through the no-argument constructor followed by setters, or by the
 * Parcel constructor that CREATOR calls. No setter checks or converts its argument, and list
 * setters keep the given list object itself.
 */
public class Product implements Parcelable {

    private String id;
    private String uid;
    /**
     * Ids, prices, times and counts are held as Strings exactly as set, so a caller that needs a
     * number must parse the value itself and handle null or non-numeric text.
     */
    private String category_id;
    private String article_number;
    private String characters;
    private String index_image;
    private String price;
    /**
     * This is an int flag rather than a boolean, so it is parceled with writeInt and can hold any
     * value, not just 0 or 1.
     */
    private int is_price_section;
    private String min_price;
    private String max_price;
    private int is_whole_price_section;
    private String wholesale_price;
    private String min_wholesale_price;
    private String max_wholesale_price;
    private String is_baohuan;
    private String is_baotui;
    private String create_time;
    private String update_time;
    private String delist_time;
    private String existing_time;
    private String follow_time;
    private String is_new;
    /**
     * Popularity and state are primitive ints, so they read as 0 when never set, while the String
     * fields beside them read as null.
     */
    private int popularity;
    private String downloadNum;
    private String taobaoNum;
    /**
     * These three booleans are parceled as one byte each, 1 for true and 0 for false, and default
     * to false.
     */
    private boolean follow;
    private boolean is_hide_stats;
    private boolean is_hide_create_time;
    private String brand;
    private String title;
    private String address;
    private String district;
    private String certified_type;
    private String market_id;
    private String is_manufacturer;
    private String certified;
    private String market;
    /**
     * Any of the list fields may be null. A null list is written as a null marker and comes back
     * as null rather than as an empty list, so callers must check before iterating.
     */
    private List<String> color;
    private List<String> size;
    private List<String> index_images;
    private List<ProductSkus> skus;
    private List<PropsBean> props;
    private List<String> list_tag;
    private List<String> badge_tag;
    private List<String> search_tag;
    private String detail;
    private int state;
    private String published;
    private String share_text;
    private String link;
    private String top_tag;
    private List<String> weixin_images;
    private String detail_txt;
    /**
     * This list is typed as ArrayList rather than List in its field, getter and setter. The Parcel
     * constructor can assign the ArrayList that createStringArrayList returns without conversion.
     */
    private ArrayList<String> detail_images;
    private List<PublishBean> publish;
    private List<VideoBean> video;
    private String mark_str;

    // 拿货详情
    private String kucun_color;
    /**
     * None of kucun_color, kucun_num, kucun_size, kucun_comment, price_skus, old_price or
     * sale_state is written by writeToParcel. A Product recreated from a Parcel therefore has
     * these as null or 0, and getKucun_comment then returns "-". Adding one of them to the Parcel
     * means adding it at the same position in both writeToParcel and the Parcel constructor.
     */
    private String kucun_num;
    private String kucun_size;
    private String kucun_comment;
    private List<ProductKucunSkus> price_skus;
    private String old_price;
    private int sale_state;

    /**
     * Leaves every String and list null, every int 0 and every boolean false until the setters are
     * called.
     */
    public Product() {
    }

    @Override
    public int describeContents() {
        // Zero tells the Parcelable machinery that the flattened form carries no file descriptors,
        // which holds for this class and all its nested types, since they write only strings,
        // ints, bytes and lists.
        return 0;
    }

    public String getAddress() {
        return address;
    }

    public String getArticle_number() {
        return article_number;
    }

    public List<String> getBadge_tag() {
        return badge_tag;
    }

    public String getBrand() {
        return brand;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCertified() {
        return certified;
    }

    public String getCertified_type() {
        return certified_type;
    }

    public String getCharacters() {
        return characters;
    }

    public List<String> getColor() {
        return color;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDelist_time() {
        return delist_time;
    }

    public String getDetail() {
        return detail;
    }

    public ArrayList<String> getDetail_images() {
        return detail_images;
    }

    public String getDetail_txt() {
        return detail_txt;
    }

    public String getDistrict() {
        return district;
    }

    public String getDownloadNum() {
        return downloadNum;
    }

    public String getExisting_time() {
        return existing_time;
    }

    public String getFollow_time() {
        return follow_time;
    }

    public String getId() {
        return id;
    }

    public String getIndex_image() {
        return index_image;
    }

    public List<String> getIndex_images() {
        return index_images;
    }

    public String getIs_baohuan() {
        return is_baohuan;
    }

    public String getIs_baotui() {
        return is_baotui;
    }

    public String getIs_manufacturer() {
        return is_manufacturer;
    }

    public String getIs_new() {
        return is_new;
    }

    public int getIs_price_section() {
        return is_price_section;
    }

    public int getIs_whole_price_section() {
        return is_whole_price_section;
    }

    public String getKucun_color() {
        return kucun_color;
    }

    public String getKucun_comment() {
        // TextUtils.isEmpty is true for null or a zero-length string only. So null gives "-", ""
        // gives "-", but " " is returned unchanged as a single space. Callers never receive null
        // from this getter, unlike every other getter here.
        if (TextUtils.isEmpty(kucun_comment)) {
            return "-";
        }
        return kucun_comment;
    }

    public String getKucun_num() {
        return kucun_num;
    }

    public String getKucun_size() {
        return kucun_size;
    }

    public String getLink() {
        return link;
    }

    public List<String> getList_tag() {
        return list_tag;
    }

    public String getMark_str() {
        return mark_str;
    }

    public String getMarket() {
        return market;
    }

    public String getMarket_id() {
        return market_id;
    }

    public String getMax_price() {
        return max_price;
    }

    public String getMax_wholesale_price() {
        return max_wholesale_price;
    }

    public String getMin_price() {
        return min_price;
    }

    public String getMin_wholesale_price() {
        return min_wholesale_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public int getPopularity() {
        return popularity;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The list holds ProductKucunSkus items and is not parceled, so after a Parcel round trip this
     * returns null.
     */
    public List<ProductKucunSkus> getPrice_skus() {
        return price_skus;
    }

    public List<PropsBean> getProps() {
        return props;
    }

    public List<PublishBean> getPublish() {
        return publish;
    }

    public String getPublished() {
        return published;
    }

    public int getSale_state() {
        return sale_state;
    }

    public List<String> getSearch_tag() {
        return search_tag;
    }

    public String getShare_text() {
        return share_text;
    }

    public List<String> getSize() {
        return size;
    }

    public List<ProductSkus> getSkus() {
        return skus;
    }

    public int getState() {
        return state;
    }

    public String getTaobaoNum() {
        return taobaoNum;
    }

    public String getTitle() {
        return title;
    }

    public String getTop_tag() {
        return top_tag;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public List<VideoBean> getVideo() {
        return video;
    }

    public List<String> getWeixin_images() {
        return weixin_images;
    }

    public String getWholesale_price() {
        return wholesale_price;
    }

    public boolean isFollow() {
        return follow;
    }

    public boolean isIs_hide_create_time() {
        return is_hide_create_time;
    }

    /**
     * Both this getter and is_hide_stats below return the same field, so either name gives the
     * same value.
     */
    public boolean isIs_hide_stats() {
        return is_hide_stats;
    }

    public boolean is_hide_stats() {
        return is_hide_stats;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArticle_number(String article_number) {
        this.article_number = article_number;
    }

    public void setBadge_tag(List<String> badge_tag) {
        this.badge_tag = badge_tag;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public void setCertified_type(String certified_type) {
        this.certified_type = certified_type;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public void setColor(List<String> color) {
        this.color = color;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setDelist_time(String delist_time) {
        this.delist_time = delist_time;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDetail_images(ArrayList<String> detail_images) {
        this.detail_images = detail_images;
    }

    public void setDetail_txt(String detail_txt) {
        this.detail_txt = detail_txt;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setDownloadNum(String downloadNum) {
        this.downloadNum = downloadNum;
    }

    public void setExisting_time(String existing_time) {
        this.existing_time = existing_time;
    }

    /**
     * Changing the flag alters only this instance. Another Product created from an earlier Parcel
     * of this one keeps the old value.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setFollow_time(String follow_time) {
        this.follow_time = follow_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIndex_image(String index_image) {
        this.index_image = index_image;
    }

    public void setIndex_images(List<String> index_images) {
        this.index_images = index_images;
    }

    public void setIs_baohuan(String is_baohuan) {
        this.is_baohuan = is_baohuan;
    }

    public void setIs_baotui(String is_baotui) {
        this.is_baotui = is_baotui;
    }

    public void setIs_hide_create_time(boolean is_hide_create_time) {
        this.is_hide_create_time = is_hide_create_time;
    }

    public void setIs_hide_stats(boolean is_hide_stats) {
        this.is_hide_stats = is_hide_stats;
    }

    public void setIs_manufacturer(String is_manufacturer) {
        this.is_manufacturer = is_manufacturer;
    }

    public void setIs_new(String is_new) {
        this.is_new = is_new;
    }

    public void setIs_price_section(int is_price_section) {
        this.is_price_section = is_price_section;
    }

    public void setIs_whole_price_section(int is_whole_price_section) {
        this.is_whole_price_section = is_whole_price_section;
    }

    public void setKucun_color(String kucun_color) {
        this.kucun_color = kucun_color;
    }

    public void setKucun_comment(String kucun_comment) {
        this.kucun_comment = kucun_comment;
    }

    public void setKucun_num(String kucun_num) {
        this.kucun_num = kucun_num;
    }

    public void setKucun_size(String kucun_size) {
        this.kucun_size = kucun_size;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setList_tag(List<String> list_tag) {
        this.list_tag = list_tag;
    }

    public void setMark_str(String mark_str) {
        this.mark_str = mark_str;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setMarket_id(String market_id) {
        this.market_id = market_id;
    }

    public void setMax_price(String max_price) {
        this.max_price = max_price;
    }

    public void setMax_wholesale_price(String max_wholesale_price) {
        this.max_wholesale_price = max_wholesale_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public void setMin_wholesale_price(String min_wholesale_price) {
        this.min_wholesale_price = min_wholesale_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPrice_skus(List<ProductKucunSkus> price_skus) {
        this.price_skus = price_skus;
    }

    public void setProps(List<PropsBean> props) {
        this.props = props;
    }

    public void setPublish(List<PublishBean> publish) {
        this.publish = publish;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public void setSale_state(int sale_state) {
        this.sale_state = sale_state;
    }

    public void setSearch_tag(List<String> search_tag) {
        this.search_tag = search_tag;
    }

    public void setShare_text(String share_text) {
        this.share_text = share_text;
    }

    public void setSize(List<String> size) {
        this.size = size;
    }

    public void setSkus(List<ProductSkus> skus) {
        this.skus = skus;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTaobaoNum(String taobaoNum) {
        this.taobaoNum = taobaoNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop_tag(String top_tag) {
        this.top_tag = top_tag;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setVideo(List<VideoBean> video) {
        this.video = video;
    }

    public void setWeixin_images(List<String> weixin_images) {
        this.weixin_images = weixin_images;
    }

    public void setWholesale_price(String wholesale_price) {
        this.wholesale_price = wholesale_price;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.category_id);
        dest.writeString(this.article_number);
        dest.writeString(this.characters);
        dest.writeString(this.index_image);
        dest.writeString(this.price);
        dest.writeInt(this.is_price_section);
        dest.writeString(this.min_price);
        dest.writeString(this.max_price);
        dest.writeInt(this.is_whole_price_section);
        dest.writeString(this.wholesale_price);
        dest.writeString(this.min_wholesale_price);
        dest.writeString(this.max_wholesale_price);
        dest.writeString(this.is_baohuan);
        dest.writeString(this.is_baotui);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
        dest.writeString(this.delist_time);
        dest.writeString(this.existing_time);
        dest.writeString(this.follow_time);
        dest.writeString(this.is_new);
        dest.writeInt(this.popularity);
        dest.writeString(this.downloadNum);
        dest.writeString(this.taobaoNum);
        // Parcel has no portable boolean write for this use, so each flag becomes byte 1 or 0. For
        // example, follow true and is_hide_stats false write 1 then 0.
        dest.writeByte(this.follow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_hide_stats ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_hide_create_time ? (byte) 1 : (byte) 0);
        dest.writeString(this.brand);
        dest.writeString(this.title);
        dest.writeString(this.address);
        dest.writeString(this.district);
        dest.writeString(this.certified_type);
        dest.writeString(this.market_id);
        dest.writeString(this.is_manufacturer);
        dest.writeString(this.certified);
        dest.writeString(this.market);
        // writeStringList records the list length followed by each element, or a null marker when
        // the list itself is null. createStringArrayList on the reading side turns that marker
        // back into null.
        dest.writeStringList(this.color);
        dest.writeStringList(this.size);
        dest.writeStringList(this.index_images);
        // writeTypedList asks each element to write itself through its own writeToParcel. The
        // element layout is therefore owned by ProductSkus and PropsBean, and changing it there
        // changes what this Parcel contains.
        dest.writeTypedList(this.skus);
        dest.writeTypedList(this.props);
        dest.writeStringList(this.list_tag);
        dest.writeStringList(this.badge_tag);
        dest.writeStringList(this.search_tag);
        dest.writeString(this.detail);
        dest.writeInt(this.state);
        dest.writeString(this.published);
        dest.writeString(this.share_text);
        dest.writeString(this.link);
        dest.writeString(this.top_tag);
        dest.writeStringList(this.weixin_images);
        dest.writeString(this.detail_txt);
        dest.writeStringList(this.detail_images);
        // PublishBean and VideoBean elements are flattened by their own writeToParcel, defined as
        // nested classes below.
        dest.writeTypedList(this.publish);
        dest.writeTypedList(this.video);
        // mark_str is the last value written. The stock-detail fields declared after the existing
        // comment are deliberately absent from this sequence, so they are not restored on the
        // reading side.
        dest.writeString(this.mark_str);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them, so each line here must line
     * up with the line at the same position there. The Parcel read position advances with each
     * call, which is why the reads cannot be reordered. Fields not read here keep their Java
     * defaults.
     */
    protected Product(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.category_id = in.readString();
        this.article_number = in.readString();
        this.characters = in.readString();
        this.index_image = in.readString();
        this.price = in.readString();
        this.is_price_section = in.readInt();
        this.min_price = in.readString();
        this.max_price = in.readString();
        this.is_whole_price_section = in.readInt();
        this.wholesale_price = in.readString();
        this.min_wholesale_price = in.readString();
        this.max_wholesale_price = in.readString();
        this.is_baohuan = in.readString();
        this.is_baotui = in.readString();
        this.create_time = in.readString();
        this.update_time = in.readString();
        this.delist_time = in.readString();
        this.existing_time = in.readString();
        this.follow_time = in.readString();
        this.is_new = in.readString();
        this.popularity = in.readInt();
        this.downloadNum = in.readString();
        this.taobaoNum = in.readString();
        // Any non-zero byte counts as true, matching the 1 or 0 that writeToParcel stores.
        this.follow = in.readByte() != 0;
        this.is_hide_stats = in.readByte() != 0;
        this.is_hide_create_time = in.readByte() != 0;
        this.brand = in.readString();
        this.title = in.readString();
        this.address = in.readString();
        this.district = in.readString();
        this.certified_type = in.readString();
        this.market_id = in.readString();
        this.is_manufacturer = in.readString();
        this.certified = in.readString();
        this.market = in.readString();
        // Each createStringArrayList call returns a new ArrayList, or null when a null list was
        // written.
        this.color = in.createStringArrayList();
        this.size = in.createStringArrayList();
        this.index_images = in.createStringArrayList();
        // The element CREATOR passed here must be the one for the type that was written at this
        // position. Passing a different creator would make it read the wrong fields.
        this.skus = in.createTypedArrayList(ProductSkus.CREATOR);
        this.props = in.createTypedArrayList(PropsBean.CREATOR);
        this.list_tag = in.createStringArrayList();
        this.badge_tag = in.createStringArrayList();
        this.search_tag = in.createStringArrayList();
        this.detail = in.readString();
        this.state = in.readInt();
        this.published = in.readString();
        this.share_text = in.readString();
        this.link = in.readString();
        this.top_tag = in.readString();
        this.weixin_images = in.createStringArrayList();
        this.detail_txt = in.readString();
        // createStringArrayList already returns an ArrayList, which matches this field's declared
        // type.
        this.detail_images = in.createStringArrayList();
        this.publish = in.createTypedArrayList(PublishBean.CREATOR);
        this.video = in.createTypedArrayList(VideoBean.CREATOR);
        this.mark_str = in.readString();
    }

    /**
     * Android looks up this public static field by the exact name CREATOR to rebuild a Product
     * from a Parcel, so renaming or removing it breaks unparceling.
     */
    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            // Returns an array of the requested length with every slot null. The caller fills it.
            return new Product[size];
        }
    };

    /**
     * Video entry holding two strings, path then cover. These are written and read in that order,
     * and both are null in an instance built with the no-argument constructor.
     */
    public static class VideoBean implements Parcelable {

        private String path;
        private String cover;

        public VideoBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getCover() {
            return cover;
        }

        public String getPath() {
            return path;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setPath(String path) {
            this.path = path;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order here must match the VideoBean Parcel constructor, which reads path first and
            // cover second.
            dest.writeString(this.path);
            dest.writeString(this.cover);
        }

        protected VideoBean(Parcel in) {
            this.path = in.readString();
            this.cover = in.readString();
        }

        public static final Parcelable.Creator<VideoBean> CREATOR = new Parcelable.Creator<VideoBean>() {
            @Override
            public VideoBean createFromParcel(Parcel source) {
                return new VideoBean(source);
            }

            @Override
            public VideoBean[] newArray(int size) {
                return new VideoBean[size];
            }
        };
    }

    /**
     * Publish entry with link, title, picture and pictureRes. The int pictureRes is parceled with
     * writeInt and is 0 when never set, while the three strings default to null.
     */
    public static class PublishBean implements Parcelable {

        private String link;
        private String title;
        private String picture;
        private int pictureRes;

        public PublishBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getLink() {
            return link;
        }

        public String getPicture() {
            return picture;
        }

        public int getPictureRes() {
            return pictureRes;
        }

        public String getTitle() {
            return title;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setPictureRes(int pictureRes) {
            this.pictureRes = pictureRes;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the four fields in declaration order. The PublishBean Parcel constructor
            // below reads them in that same order.
            dest.writeString(this.link);
            dest.writeString(this.title);
            dest.writeString(this.picture);
            dest.writeInt(this.pictureRes);
        }

        /**
         * Sets all four fields at once. Any of the strings may be passed as null, since nothing
         * here checks them.
         */
        public PublishBean(String link, String title, String picture, int pictureRes) {
            this.link = link;
            this.title = title;
            this.picture = picture;
            this.pictureRes = pictureRes;
        }

        /**
         * Reads link, title, picture, then the int pictureRes, mirroring writeToParcel above.
         */
        protected PublishBean(Parcel in) {
            this.link = in.readString();
            this.title = in.readString();
            this.picture = in.readString();
            this.pictureRes = in.readInt();
        }

        public static final Parcelable.Creator<PublishBean> CREATOR = new Parcelable.Creator<PublishBean>() {
            @Override
            public PublishBean createFromParcel(Parcel source) {
                return new PublishBean(source);
            }

            @Override
            public PublishBean[] newArray(int size) {
                return new PublishBean[size];
            }
        };
    }

    /**
     * Property entry pairing pname with vname, parceled as two strings in that order. Product
     * holds a list of these in props.
     */
    public static class PropsBean implements Parcelable {

        private String pname;
        private String vname;

        public PropsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public String getPname() {
            return pname;
        }

        public String getVname() {
            return vname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // pname goes first and vname second. The Parcel constructor below relies on this
            // order.
            dest.writeString(this.pname);
            dest.writeString(this.vname);
        }

        protected PropsBean(Parcel in) {
            this.pname = in.readString();
            this.vname = in.readString();
        }

        public static final Parcelable.Creator<PropsBean> CREATOR = new Parcelable.Creator<PropsBean>() {
            @Override
            public PropsBean createFromParcel(Parcel source) {
                return new PropsBean(source);
            }

            @Override
            public PropsBean[] newArray(int size) {
                return new PropsBean[size];
            }
        };
    }

}
