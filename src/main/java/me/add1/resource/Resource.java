/*
 * Holds one Uri and parcels only that Uri via ParcelUtils; constructors take a Uri, string, parcel
 * or another resource.
 */
package me.add1.resource;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import me.add1.common.ParcelUtils;

/**
 * 资源
 * 基类，包含一个Uri
 *
 */
public class Resource implements Parcelable {

    protected Uri uri;

    public Resource() {

    }

    public Resource(Uri uri) {
        this.uri = uri;
    }

    public Resource(Resource r) {
        this.uri = r.getUri();
    }

    /**
     * Must read in step with writeToParcel.
     */
    public Resource(Parcel p) {
        this(ParcelUtils.readFromParcel(p, Uri.class));
    }

    public Resource(String url) {
        this(Uri.parse(url));
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when uri is null, e.g. after the no-arg constructor.
        return uri.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 判断两个资源是否指向同一个Uri
     */
    public boolean isSameResource(Resource r) {
        // Null r gives false; a null uri matches only a null uri; otherwise Uri.equals decides.
        return (r != null && (r.getUri() != null || this.getUri() == null)) ? (r.getUri() == null || r.getUri().equals(this.getUri())) : false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, uri);
    }

    public static final Parcelable.Creator<Resource> CREATOR = new ResourceCreator();

    
}
