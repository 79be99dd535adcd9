/*
 * Declares Retrofit endpoints that fetch lists of House records by keyword, optionally with a page
 * number, and through a second path variant by page, city and an order segment.
 */
package com.quavidex.api;

import com.quavidex.entity.House;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface HouseService {
    @GET("v4/common/house")
    Call<List<House>>  getHouseByKeyWord(@Query("keyword") String keyword);

    @GET("v4/common/house")
    Call<List<House>> getHouseByWithPage(@Query("keyword") String keyword, @Query("pageNum") int pageNum);

    /**
     * The order argument is substituted into the URL path, so it picks the endpoint itself rather
     * than a query value.
     */
    @GET("v5/common/house/{order}")
    Call<List<House>> getHouseByPageCity(@Path("order") String order, @Query("keyword") String keyword,
                                         @Query("pageNum") int pageNum, @Query("city") String city);
}
