/*
 * Fetches JSON responses for the app's endpoints through DataLoader and turns them into value
 * beans, lists or string maps; three methods at the end instead build multipart bodies and send
 * them with HttpUrl.post_file. Each fetch method creates its own DataLoader from the Context it is
 * given and asks it for a stream by URL. Most of them return null when that stream is null rather
 * than throwing, while a missing key read with an org.json get* call throws JSONException to the
 * caller. The only shared state is mContext and rFileCallBack; the two-argument constructor sets
 * them and only the posting methods read them, so those methods need that constructor. getInfo
 * also writes login and avatar state into AppFlag.
 */
package com.rp.repai.dataload;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.StreamTool;
import com.rp.repai.vo.ADBean;
import com.rp.repai.vo.AlipayBean;
import com.rp.repai.vo.CSQA;
import com.rp.repai.vo.CSTitleOrUrl;
import com.rp.repai.vo.CatBean;
import com.rp.repai.vo.ChangjingBean;
import com.rp.repai.vo.CustomerServiceInfo;
import com.rp.repai.vo.ExchangeBean;
import com.rp.repai.vo.InfoBean;
import com.rp.repai.vo.LoginBean;
import com.rp.repai.vo.MainCatBean;
import com.rp.repai.vo.MainCatItemBean;
import com.rp.repai.vo.NumBean;
import com.rp.repai.vo.OrderDetailInfo;
import com.rp.repai.vo.PersonCenterDetailDataInfo;
import com.rp.repai.vo.PersonCenterInfo;
import com.rp.repai.vo.ProductBean;
import com.rp.repai.vo.ZhutiBean;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口返回数据解析
 * 
 */
public class DataParsing {
	/**
	 * Context handed to HttpUrl.post_file by the posting methods; it stays null when the
	 * no-argument constructor is used.
	 */
	public Context mContext;
    /**
     * Raw-typed holder for the String callback given to the constructor; the posting methods pass
     * it to post_file so the upload result is delivered there.
     */
    public RequestCallBack rFileCallBack;
	
	/**
	 * Enough for every fetch method, since each takes its own Context, but it leaves both fields
	 * null for the posting methods.
	 */
	public DataParsing(){}
	/**
	 * Stores the Context and the callback that EvaluatePost, FenleiPost and EvaluateSecondPost
	 * later pass to HttpUrl.post_file.
	 */
	public DataParsing(Context context,RequestCallBack<String> mRequestCallBack){
		this.rFileCallBack = mRequestCallBack;
		this.mContext = context;
	}
	/**
	 * # 首页广告接口
	 */
	public List<ADBean> getNewAd(Context context, String url) throws Exception{
		// Reads the top-level "data" array, and each element must have iphoneimgnew, link and
		// title or getString throws.
		DataLoader dataLoader = new DataLoader(context);
        InputStream inputStream = dataLoader.getData(url); 
        if (inputStream != null) {
			 JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
	         List <ADBean> adBeans = new ArrayList<ADBean> (); 
	         ADBean adBean = null;  
	         
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            int jsonArrayLen = jsonArray.length();
            for(int i = 0; i < jsonArrayLen; i++){
            	JSONObject jsonOb = jsonArray.getJSONObject(i);
        			adBean = new ADBean(jsonOb.getString("iphoneimgnew"), jsonOb.getString("link"), jsonOb.getString("title"));
        		adBeans.add(adBean);
            }
           // adBean stays null only when the loop never ran, so an empty "data" array gives null
           // instead of an empty list; for example {"data":[]} returns null, just as a null stream
           // does.
           if(adBean == null){
       			  adBeans = null;
       		  }
            return adBeans;
		}else{
			return null;
		}
        
	}
	/**
	 * # 首页列表接口
	 * 
	 */
	public List<List<ProductBean>> getProductBean(String url ,Context context) throws Exception{
		// The result holds six lists in fixed slots: 0 products from "list", 1 market_camp, 2
		// category_s, 3 category_h, 4 category_m, 5 biqiang_d. Callers index by position, so the
		// order of the add calls below must not change.
		List<List<ProductBean>> list = new ArrayList <List<ProductBean>>();
		ProductBean productBean = null;
		DataLoader dataLoader = new DataLoader(context);
        InputStream inputStream = dataLoader.getData(url); 
        if (inputStream != null) {
			 JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
			 
			  // "list", "market_camp", "category_s" and "category_h" are read with getJSONArray,
			  // so each of them must be present or the whole call throws.
			  JSONArray dataArray = jsonObject.getJSONArray("list");
	          List <ProductBean> dataList = new ArrayList<ProductBean> (); 
	          for (int i = 0; i < dataArray.length(); i++) {
					 JSONObject jsonOb = dataArray.getJSONObject(i);
					 productBean = new ProductBean(jsonOb.getString("rp_type"), 
							 jsonOb.getString("num_iid"),jsonOb.getString("title"), jsonOb.getString("pic_url")
							 ,jsonOb.getString("now_price"), jsonOb.getString("show_time")
							 ,jsonOb.getString("origin_price"),jsonOb.getString("tagimage")
							 ,jsonOb.getString("start_discount"),jsonOb.getString("rp_sold")
							 ,jsonOb.getString("is_vip_price"),jsonOb.getString("is_onsale")
							 ,jsonOb.getString("total_love_number"),jsonOb.getString("item_url"),jsonOb.getString("item_urls"));
					 // is_end and hot_words come from the top-level object rather than the item,
					 // so every product on the page carries the same two values, and optString
					 // gives "" when a key is absent.
					 productBean.setIs_end(jsonObject.optString("is_end"));
					 productBean.setHot_words(jsonObject.optString("hot_words"));
					 productBean.setLefttop_pic(jsonOb.getString("lefttop_pic"));
					 dataList.add(productBean);
				}
	         
	          list.add(dataList);
	       
	         //市场活动解析
	         JSONArray market_camp = jsonObject.getJSONArray("market_camp");
             List <ProductBean> market_campList = new ArrayList<ProductBean> (); 
	         for(int i = 0; i < market_camp.length(); i++){
					 JSONObject jsonOb = market_camp.getJSONObject(i);
					 // market_camp entries use the five-argument constructor with an empty string
					 // in the last slot, where the category entries pass their cid.
					 productBean = new ProductBean(jsonOb.getString("pic"), 
							 jsonOb.getString("url"),jsonOb.getString("text"), jsonOb.getString("is_web"),"");
					 market_campList.add(productBean);
				} 
	         list.add(market_campList);
	        //商品立即选购
             JSONArray category_s = jsonObject.getJSONArray("category_s");
             List <ProductBean> category_sList = new ArrayList<ProductBean> (); 
	         for(int i = 0; i < category_s.length(); i++){
	        	 JSONObject jsonOb = category_s.getJSONObject(i);
    			 if(i == 0){
    				 productBean = new ProductBean(jsonOb.getString("pic_768"), jsonOb.getString("url"),
    						 jsonOb.getString("text"), jsonOb.getString("is_web"),jsonOb.getString("cid"));
    			 }else{
    				 productBean = new ProductBean(jsonOb.getString("pic_768"), jsonOb.getString("url"),
    						 jsonOb.getString("text"), jsonOb.getString("is_web"),jsonOb.getString("cid"));
    			 }
    			 category_sList.add(productBean);
            } 
	         list.add(category_sList);
             
          //主题
             JSONArray category_h = jsonObject.getJSONArray("category_h");
             List <ProductBean> category_hList = new ArrayList<ProductBean> (); 
	         for(int i = 0; i < category_h.length(); i++){
					 JSONObject jsonOb = category_h.getJSONObject(i);
					  // Only indexes 0 and 6 take their image from "pic"; the others read
					  // "pic_768". For an eight-element array, indexes 0 and 6 use "pic" and
					  // indexes 1–5 and 7 use "pic_768".
					  if(i == 0 ||i ==6){
						 productBean = new ProductBean(jsonOb.getString("pic"), jsonOb.getString("url"),
								 jsonOb.getString("text"), jsonOb.getString("is_web"),jsonOb.getString("cid"));
					 }else{
						 productBean = new ProductBean(jsonOb.getString("pic_768"), jsonOb.getString("url"),
								 jsonOb.getString("text"), jsonOb.getString("is_web"),jsonOb.getString("cid"));
					 }
    				 category_hList.add(productBean);
				} 
             list.add(category_hList);
             
             //必抢区
             List <ProductBean> category_mList = new ArrayList<ProductBean> (); 
             // category_m is optional and guarded by has(); its entries supply url, name and cid,
             // and the picture and is_web slots are passed null.
             if(jsonObject.has("category_m")){
            	 JSONArray category_m = jsonObject.getJSONArray("category_m");
    	         for(int i = 0; i < category_m.length(); i++){
    					 JSONObject jsonOb = category_m.getJSONObject(i);
    					   productBean = new ProductBean(null, jsonOb.getString("url"),
    							   jsonOb.getString("name"), null,jsonOb.getString("cid"));
    					 category_mList.add(productBean);
    				}  
    	     }
                
	         // An absent or empty category_m is still added, but as null, so slot 4 always exists
	         // and biqiang_d keeps index 5.
	         if(category_mList.size() == 0){
	        	 category_mList = null;
	         }
	         list.add(category_mList);
             
            // 必抢和爆款区
             List <ProductBean> biqiang_dList = new ArrayList<ProductBean> (); 
             if(jsonObject.has("biqiang_d")){
            	 JSONArray biqiang_d = jsonObject.getJSONArray("biqiang_d");
 	             for(int i = 0; i < biqiang_d.length(); i++){
 					 JSONObject jsonOb = biqiang_d.getJSONObject(i);
 					 // Only pic_url is read from the first biqiang_d element, into an otherwise
 					 // empty bean; every later element must be a full product record that also has
 					 // lefttop_pic and leftbottom_pic.
 					 if(i == 0){
			    		   productBean = new ProductBean();
			    		   productBean.setPic_url(jsonOb.getString("pic_url"));
			    		   biqiang_dList.add(productBean);
			    	   }else{
			    		   productBean = new ProductBean(jsonOb.getString("rp_type"), 
			       					 jsonOb.getString("num_iid"),jsonOb.getString("title"), jsonOb.getString("pic_url")
			       					 ,jsonOb.getString("now_price"), jsonOb.getString("show_time")
			       					 ,jsonOb.getString("origin_price"),jsonOb.getString("tagimage")
			       					 ,jsonOb.getString("start_discount"),jsonOb.getString("rp_sold")
			       					 ,jsonOb.getString("is_vip_price"),jsonOb.getString("is_onsale")
			       					 ,jsonOb.getString("total_love_number"),jsonOb.getString("item_url"),
			       					 jsonOb.getString("item_urls"));
			    		   productBean.setLefttop_pic(jsonOb.getString("lefttop_pic"));
			    		   productBean.setLeftbottom_pic(jsonOb.getString("leftbottom_pic"));
			    		   biqiang_dList.add(productBean);
			    	   }
 				} 
              }
                
	         // Same convention for slot 5: no entries gives null rather than an empty list.
	         if(biqiang_dList.size() == 0){
	        	 biqiang_dList = null;
	         }
	         list.add(biqiang_dList);
            
			return list;
		}else{
			// A null stream yields null, not six empty lists.
			return null;
		}
        
	}
	/**
	 * 首页列表专题页接口
	 */
		public List<ProductBean> getProductBeanSingle(String url ,Context context) throws Exception{
			// Returns null only when the stream is null; an empty "list" array gives an empty
			// list, unlike getNewAd.
			List <ProductBean> list = new ArrayList <ProductBean>();
			DataLoader dataLoader = new DataLoader(context);
	        InputStream inputStream = dataLoader.getData(url);
	        if (inputStream == null) {
				list = null;
			}else{
				JSONObject jObject = StreamTool.inputStream2JSONObject(inputStream);
				  JSONArray dataArray = jObject.getJSONArray("list");
		          for (int i = 0; i < dataArray.length(); i++) {
						 JSONObject jsonOb = dataArray.getJSONObject(i);
						 ProductBean productBean = new ProductBean(jsonOb.getString("rp_type"), 
								 jsonOb.getString("num_iid"),jsonOb.getString("title"), jsonOb.getString("pic_url")
								 ,jsonOb.getString("now_price"), jsonOb.getString("show_time")
								 ,jsonOb.getString("origin_price"),jsonOb.getString("tagimage")
								 ,jsonOb.getString("start_discount"),jsonOb.getString("rp_sold")
								 ,jsonOb.getString("is_vip_price"),jsonOb.getString("is_onsale")
								 ,jsonOb.getString("total_love_number"),jsonOb.getString("item_url")
								 ,jsonOb.getString("item_urls"));
						 // category_t and category_b are read from the top-level object, so every
						 // product in the result carries the same pair, or "" when the keys are
						 // absent.
						 productBean.setCategory_t(jObject.optString("category_t"));
						 productBean.setCategory_b(jObject.optString("category_b"));
						 list.add(productBean);
					}
			}
	        return list; 
		}
		/**
		 * 足迹
		 */
			public List<ProductBean> getZuJiInfo(String url ,Context context) throws Exception{
				// Builds each bean through setters rather than the long constructor; every key
				// read with getString must exist in each element, while the category fields come
				// from the top level and default to "".
				List <ProductBean> list =  new ArrayList<ProductBean> ();
				DataLoader dataLoader = new DataLoader(context);
		        InputStream inputStream = dataLoader.getData(url);
		        if (inputStream == null) {
					list = null;
				}else{
					 JSONObject jObject = StreamTool.inputStream2JSONObject(inputStream);
					  // A missing "list" key throws, and an empty array returns an empty list.
					  JSONArray dataArray = jObject.getJSONArray("list");
				          for(int i =0;i<dataArray.length();i++){
				        	  JSONObject jsonOb = dataArray.getJSONObject(i);
				        	  ProductBean productBean = new ProductBean();
				        	  productBean.setNum_iid(jsonOb.getString("num_iid"));
				        	  productBean.setTitle(jsonOb.getString("title"));
				        	  productBean.setPic_url(jsonOb.getString("pic_url"));
				        	  productBean.setNow_price(jsonOb.getString("now_price"));
				        	  productBean.setOrigin_price(jsonOb.getString("origin_price"));
				        	  productBean.setDiscount(jsonOb.getString("discount"));
				        	  productBean.setStart_discount(jsonOb.getString("start_discount"));
				        	  productBean.setRp_sold(jsonOb.getString("rp_sold"));
				        	  productBean.setDiscount(jsonOb.getString("discount"));
				        	  productBean.setRp_type(jsonOb.getString("rp_type"));
				        	  productBean.setItem_url(jsonOb.getString("item_url"));
				        	  productBean.setItem_urls(jsonOb.getString("item_urls"));
				        	  productBean.setTagimage(jsonOb.getString("tagimage"));
			        	      productBean.setCategory_t(jObject.optString("category_t"));
						      productBean.setCategory_b(jObject.optString("category_b"));
							   list.add(productBean);
				          }
				}
		      return list; 
			}
		/**
		 * 分类的分类首页
		 * 
		 */
		
		public MainCatBean getMainCatProductBean(String url ,Context context) throws Exception{
		       // Combines a flat product list and a two-level category tree into one MainCatBean,
		       // or returns null when the stream is null.
		       DataLoader dataLoader = new DataLoader(context);
		        InputStream inputStream = dataLoader.getData(url);
		        if (inputStream != null) {
		        	JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
			        List<ProductBean> list = new ArrayList<ProductBean>();
			        JSONArray dataArray = jsonObject.getJSONArray("list");
			          for (int i = 0; i < dataArray.length(); i++) {
							 JSONObject jsonOb = dataArray.getJSONObject(i);
							 ProductBean productBean = new ProductBean(jsonOb.getString("rp_type"), 
									 jsonOb.getString("num_iid"),jsonOb.getString("title"), jsonOb.getString("pic_url")
									 ,jsonOb.getString("now_price"), jsonOb.getString("show_time")
									 ,jsonOb.getString("origin_price"),jsonOb.getString("tagimage")
									 ,jsonOb.getString("start_discount"),jsonOb.getString("rp_sold")
									 ,jsonOb.getString("is_vip_price"),jsonOb.getString("is_onsale")
									 ,jsonOb.getString("total_love_number"),jsonOb.getString("item_url")
									 ,jsonOb.getString("item_urls"));
							 // Top-level category_t and category_b are copied onto every product,
							 // as in getProductBeanSingle.
							 productBean.setCategory_t(jsonObject.optString("category_t"));
							 productBean.setCategory_b(jsonObject.optString("category_b"));
							    list.add(productBean);
						}
			          // "category_two" is required; each entry becomes a MainCatItemBean whose
			          // children come from its "level3" array.
			          JSONArray category_two = jsonObject.getJSONArray("category_two");
			          List<MainCatItemBean> mainCatItemBeans = new ArrayList<MainCatItemBean>();
			          MainCatItemBean mainCatItemBean;
			          CatBean catBean;
			          for(int i=0; i<category_two.length(); i++){
			        	     JSONObject jo = category_two.getJSONObject(i);
			        	     // optJSONArray returns null when "level3" is missing, and the loop
			        	     // then calls length() on it, so every category_two entry needs a
			        	     // level3 array or a NullPointerException follows.
			        	     JSONArray level3 = jo.optJSONArray("level3");
			        	     List<CatBean> catBeans = new ArrayList<CatBean>();
			        	     for(int j=0; j<level3.length(); j++){
			        	    	 // Child fields use optString, so a missing name, cid, pic or url
			        	    	 // becomes "" instead of throwing.
			        	    	 JSONObject leJo = level3.optJSONObject(j);
			        	    	 catBean = new CatBean(leJo.optString("name"), leJo.optString("cid"),
			        	    			 leJo.optString("pic"),leJo.optString("url"));
			        	    	 catBeans.add(catBean);
			        	     }
			        	     mainCatItemBean = new MainCatItemBean(jo.optString("name"), jo.optString("cid"), 0, jo.optString("pic"), jo.optString("url"), catBeans);
			        	     mainCatItemBeans.add(mainCatItemBean);
			        	     
			        	     
			          }
			           // is_end is read with optBoolean, which gives false when absent, and total
			           // stays a string.
			           return new MainCatBean(jsonObject.optBoolean("is_end"), jsonObject.optString("total"), list,mainCatItemBeans);
		     }else{
				return null;
		     }
		}
		/**
		 * 商品分类页面数据
		 * 
		 */
			public List<ProductBean> getFenleiItemData(String url ,Context context,int flag) throws Exception{
				     // flag chooses which field becomes the bean's last constructor argument (the
				     // link); all other fields follow the same fixed mapping.
				     List <ProductBean> list = new ArrayList <ProductBean>();
				      DataLoader dataLoader = new DataLoader(context);
				        InputStream inputStream = dataLoader.getData(url);
				    if (inputStream == null) {
						   list = null;
						}else{
							    JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
						        JSONArray dataArray = jsonObject.getJSONArray("list");
						          for(int i =0;i<dataArray.length();i++){
						        	  JSONObject jsonOb = dataArray.getJSONObject(i);
						        	  String reUrl = null;
						        	  // flag 0, and any value other than 1 or 2, reads "url"; 1
						        	  // reads "item_url"; 2 reads "url" and strips the text
						        	  // "?target=push".
						        	  switch(flag){
						        	  case 0:
						        		  reUrl = jsonOb.getString("url");
						        		  break;
						        	  case 1:
						        		  reUrl = jsonOb.getString("item_url");
						        		  break;
						        	  case 2:
						        		  String  urlstr =  jsonOb.getString("url");
						        		  // The class [?] matches a literal question mark, so
						        		  // "…/a?target=push" becomes "…/a", while "&target=push"
						        		  // would be left untouched.
						        		  reUrl = urlstr.replaceAll("[?]target=push", "");
						        		  break;
						        	  default:
						        		  reUrl = jsonOb.getString("url");
						        		  break;
						        		  
						        	  }
						        	  // Each element must have num_iid, title, pic_url, now_price,
						        	  // origin_price and discount; the remaining constructor slots
						        	  // are passed null.
						        	  ProductBean productBean = new ProductBean(null, jsonOb.getString("num_iid"),jsonOb.getString("title"),
						        			  jsonOb.getString("pic_url"),jsonOb.getString("now_price"), null,jsonOb.getString("origin_price")
						        			  ,jsonOb.getString("discount"),null
									 ,null,null,null,null,null,reUrl);
									   list.add(productBean);
						          }
						}
				     return list; 
			 }
			/**
			 * 我的收藏中的所有收藏数量
			 */
			public int getPCAllNunber(String url, Context mContext) throws Exception {
				// Returns 0 when the stream is null or "status" equals the string "false";
				// otherwise optInt("nums"), which is also 0 when the key is missing or not
				// numeric.
				int i = 0;
				DataLoader dataLoader = new DataLoader(mContext);
		        InputStream inputStream = dataLoader.getDataNoCacahe(url);
		        if (inputStream != null) {
					JSONObject jsonObjec = StreamTool.inputStream2JSONObject(inputStream);
					  // status is read with getString, so a response without it throws instead of
					  // returning 0.
					  if("false".equals(jsonObjec.getString("status"))){
						
						}else{
							i = jsonObjec.optInt("nums");
						}
				}
		        return i;
			}
			 /**
			 *我的收藏里面的商品
			 */
		
			public List<ProductBean> getCollectBean(String url ,Context context) throws Exception{
			// Uses the six-argument constructor in the order title, pic_url, item_url, price,
			// rp_sold, rp_iid, each required in every element.
			List <ProductBean> list = new ArrayList <ProductBean>();
			ProductBean productBean = null;
			DataLoader dataLoader = new DataLoader(context);
		    InputStream inputStream = dataLoader.getDataNoCacahe(url); 
		    if (inputStream != null) {
		    	 JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
		    	    JSONArray dataArray = jsonObject.getJSONArray("data");
		          for (int i = 0; i < dataArray.length(); i++) {
						 JSONObject jsonOb = dataArray.getJSONObject(i);
						 productBean = new ProductBean(jsonOb.getString("title"), 
								 jsonOb.getString("pic_url"),jsonOb.getString("item_url"), jsonOb.getString("price")
							     ,jsonOb.getString("rp_sold"),jsonOb.getString("rp_iid"));
						 list.add(productBean);
					}
		          // As in getNewAd, an empty "data" array leaves productBean null and the method
		          // returns null instead of an empty list.
		          if(productBean == null){
			  			 list = null;
			  		  }
				    return list;
			}else{
				return null;
			}
		    
		}
			/**
			 * 远程交换接口
			 */
			public List <ExchangeBean> getExchangeBean(String url,Context context) throws Exception{
				// Each element must carry every key read below with getString; one missing key
				// aborts the whole list with JSONException.
				List<ExchangeBean> list = new ArrayList <ExchangeBean> ();
				ExchangeBean exchangeBean = null;
				DataLoader dataLoader = new DataLoader(context);
		        InputStream inputStream = dataLoader.getData(url); 
		        if (inputStream != null) {
					 JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
					  JSONArray dataArray = jsonObject.getJSONArray("data");
					 
			          for (int i = 0; i < dataArray.length(); i++) {
							 JSONObject jsonOb = dataArray.getJSONObject(i);
							 exchangeBean = new ExchangeBean(jsonOb.getString("rp_type"), 
									 jsonOb.getString("num_iid"),jsonOb.getString("title"), jsonOb.getString("pic_url")
									 ,jsonOb.getString("now_price"), jsonOb.getString("show_time")
									 ,jsonOb.getString("origin_price"),jsonOb.getString("discount")
									 ,jsonOb.getString("start_discount"),jsonOb.getString("deal_num")
									 ,jsonOb.getString("is_vip_price"),jsonOb.getString("is_onsale")
									 ,jsonOb.getString("total_love_number"),jsonOb.getString("total_hate_number")
									 ,jsonOb.getString("item_url"),jsonOb.getString("rp_coin"),jsonOb.getString("rp_quantity")
									 ,jsonOb.getString("rp_stime"),jsonOb.getString("rp_etime"),jsonOb.getString("rp_xiangou")
									 ,jsonOb.getString("is_end"),jsonOb.getString("item_hot"),jsonOb.getString("rang_num"));
							    list.add(exchangeBean);
						}
		          // An empty array returns null, the same as a failed fetch.
		          if(exchangeBean == null){
		  			 list = null;
		  		  }
					return list;
				}else{
					return null;
				}
		        
			}
			
			 /**
			 * 客服中心，常见问题详情
			 * @throws Exception 
			 * 
			 */
			public CustomerServiceInfo getCS(Context context,String url) throws Exception {
				// Returns null only when the stream is null; otherwise it returns a bean whose two
				// sections are filled only when their keys are present.
				CustomerServiceInfo mCustomerServiceInfos = new CustomerServiceInfo();
				DataLoader dataLoader = new DataLoader(context);
				InputStream inputStream = dataLoader.getDataNoCacahe(url);
				if(inputStream == null){
					 mCustomerServiceInfos = null;
				}else{
					JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
					JSONArray jsonArray;
					// A missing "data" key skips the setter, leaving that list at whatever default
					// CustomerServiceInfo holds.
					if(jsonObject.opt("data")!=null){
						jsonArray = jsonObject.optJSONArray("data");
						List<CSTitleOrUrl> mCsTitleOrUrls = new ArrayList<CSTitleOrUrl>(); 
						for(int i=0;i<jsonArray.length();i++){
							CSTitleOrUrl mCsTitleOrUrl = new CSTitleOrUrl();
							// optJSONObject and optString make missing titles or urls "" instead
							// of throwing.
							mCsTitleOrUrl.setTitle(jsonArray.optJSONObject(i).optString("title"));
							mCsTitleOrUrl.setUrl(jsonArray.optJSONObject(i).optString("url"));
							mCsTitleOrUrls.add(mCsTitleOrUrl);
						}
						mCustomerServiceInfos.setmCsTitleOrUrls(mCsTitleOrUrls);
					      }
					// The "first" array holds question/answer pairs: "q" is the question and "a"
					// the answer.
					if(jsonObject.opt("first")!=null){
						jsonArray = jsonObject.optJSONArray("first");
						List<CSQA> mCsqas = new ArrayList<CSQA>();
						for(int i=0;i<jsonArray.length();i++){
							CSQA mCsqa = new CSQA();
							mCsqa.setAnswer(jsonArray.optJSONObject(i).optString("a"));
							mCsqa.setQuestion(jsonArray.optJSONObject(i).optString("q"));
							mCsqas.add(mCsqa);
						}
						mCustomerServiceInfos.setmCsqas(mCsqas);
					}
					
				}
				return mCustomerServiceInfos;
			}
			/**
			 * 客服中心，分页请求
			 */ 
			public List<CSQA> getCSList(Context context, String url) throws Exception {
				    // Unlike getCS, this uses getData, and an absent "data" key gives an empty
				    // list; null is returned only when the stream is null.
				    DataLoader dataLoader = new DataLoader(context);
				    InputStream inputStream = dataLoader.getData(url);
					List<CSQA> mCsqas = new ArrayList<CSQA>();
				    if(inputStream == null){
				    	mCsqas = null;
				    }else{
				    	JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
				    	if(jsonObject.opt("data")!=null){
				    		JSONArray  jsonArray = jsonObject.optJSONArray("data");
				    		for(int i=0;i<jsonArray.length();i++){
								CSQA mCsqa = new CSQA();
								mCsqa.setAnswer(jsonArray.optJSONObject(i).optString("a"));
								mCsqa.setQuestion(jsonArray.optJSONObject(i).optString("q"));
								mCsqas.add(mCsqa);
							}
				    	}
				    }
				    return mCsqas;
			}
			
			
			/**
			 * 调用注册接口
			 */
			public String getRegister(Context context, String req) throws Exception {
				// Returns the raw response body as a string for the caller to parse, logging it
				// first; a null stream gives null.
				DataLoader dataLoader = new DataLoader(context);
				InputStream inputStream = dataLoader.getDataNoCacahe(req);
				String jsonOb = null;
				if(inputStream == null){
					 jsonOb = null;
				}else{
					jsonOb = StreamTool.inputStream2String(inputStream);
					  Log.i("xsggsx", jsonOb);
				}
				return jsonOb;
			}
			/**
			 * 调用支付接口返回微信数据
			 */
			public String getweixin(Context context, String req) throws Exception {
				// Same body as getRegister: raw response text, logged, or null when nothing was
				// read.
				DataLoader dataLoader = new DataLoader(context);
				InputStream inputStream = dataLoader.getDataNoCacahe(req);
				String jsonOb = null;
				if(inputStream == null){
					 jsonOb = null;
				}else{
					jsonOb = StreamTool.inputStream2String(inputStream);
					  Log.i("xsggsx", jsonOb);
				}
				return jsonOb;
			}
			public String getjson(Context context, String req) throws Exception {
				// Generic variant of the same raw-string fetch, for callers that parse the JSON
				// themselves.
				DataLoader dataLoader = new DataLoader(context);
				InputStream inputStream = dataLoader.getDataNoCacahe(req);
				String jsonOb = null;
				if(inputStream == null){
					 jsonOb = null;
				}else{
					jsonOb = StreamTool.inputStream2String(inputStream);
					  Log.i("xsggsx", jsonOb);
				}
				return jsonOb;
			}
			/**
			 * 登录返回信息参数
			 * 
			 */
			public LoginBean getLoginBean(Context context, String req) throws Exception{
				// Every field uses optString, so missing keys become "" and the bean is built
				// whenever a body arrives; the order is reason, access token, phone, uid, status.
				DataLoader dataLoader = new DataLoader(context);
				InputStream inputStream = dataLoader.getDataNoCacahe(req);
				LoginBean loginBean ;
				if(inputStream == null){
					  loginBean = null;
				}else{
					JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
					loginBean = new LoginBean(jsonObject.optString("reason"), jsonObject.optString("rp_access_token"),
							jsonObject.optString("rp_phone"), jsonObject.optString("rp_uid"), jsonObject.optString("status"));
				}
				return  loginBean;
				
			}
			
			
			/**
			 * 调用电话验证码接口传递电话和验证码，返回解析参数
			 */
			
				public String getOutStatus(Context context, String req) throws Exception{
					// Returns the top-level "status" as text, "" when absent, or null when the
					// stream is null.
					DataLoader dataLoader = new DataLoader(context);
					InputStream inputStream = dataLoader.getDataNoCacahe(req);
					String status;
					if(inputStream == null){
						  status = null;
					}else{
						JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
						status = jsonObject.optString("status");
					}
					return status;
				}
				/**
				 * 调用电话验证码接口传递电话和验证码，解析退出登录参数
				 */
					public String getCancle(Context context,String req) throws Exception{
						 // Same shape as getOutStatus: only "status" is read from the response.
						 DataLoader dataLoader = new DataLoader(context);
						 InputStream inputStream = dataLoader.getDataNoCacahe(req);
						 String status;
						 if(inputStream == null){
							 status = null;
						 }else{
							 JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
							 status = jsonObject.optString("status");
						 }
						 
						return status;
					}
					/**
					 * 调用电话验证码接口，返回解析参数
					 */
						public HashMap<String, String> getCodeStatus(Context context,String req) throws Exception{
							// Returns a map that always holds both "status" and "reason" keys,
							// with "" for absent values, or null when the stream is null.
							HashMap<String, String> map = new HashMap<String, String>();
							 DataLoader dataLoader = new DataLoader(context);
							InputStream inputStream = dataLoader.getDataNoCacahe(req);
							 if(inputStream == null){
								map = null;
							 }else{
								 JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
								 map.put("status", jsonObject.optString("status"));
								 map.put("reason", jsonObject.optString("reason"));
							 }
							return map;
						}
            /**
             * 保存个人信息返回状态
             *
             */
						
						public String getSaveInfoStatus(Context context,String req) throws Exception{
							// Returns "status" as text, with the same null and "" rules as
							// getOutStatus.
							DataLoader dataLoader = new DataLoader(context);
							InputStream inputStream = dataLoader.getDataNoCacahe(req);
							String status;
							if(inputStream == null){
								  status = null;
							}else{
								JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
								status = jsonObject.optString("status");
							}
							return status;
						}
						/**
						 * 找回密码成功后自动登录的参数状态，返回信息
						 */
						public LoginBean getResetBean(Context context,String req) throws Exception{
							// Parses the same fields as getLoginBean, so a successful reset can be
							// handled like a login.
							DataLoader dataLoader = new DataLoader(context);
							InputStream inputStream = dataLoader.getDataNoCacahe(req);
							LoginBean loginBean;
							if(inputStream == null){
								  loginBean = null;
							}else{
								JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
								  loginBean = new LoginBean(jsonObject.optString("reason"), jsonObject.optString("rp_access_token"),
										  jsonObject.optString("rp_phone"), jsonObject.optString("rp_uid"), jsonObject.optString("status"));
							}
							return loginBean;
						} 						
						
						/**电话
						 *  找回密码成功后自动登录的参数状态，返回信息
						 */
							public LoginBean getResetPhone(Context context,String req) throws Exception{
								// Only reason and status are parsed; token, phone and uid are
								// passed as empty strings, so callers get no session data from
								// this path.
								DataLoader dataLoader = new DataLoader(context);
								InputStream inputStream = dataLoader.getDataNoCacahe(req);
								LoginBean loginBean;
								if(inputStream == null){
									  loginBean = null;
								}else{
									JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
									 loginBean = new LoginBean(jsonObject.optString("reason"), "","","",jsonObject.optString("status"));
								}
								return loginBean;
							} 						
						
						/**
						 * 返回用户信息
						 */
						
						public InfoBean getInfo(Context context,String req) throws Exception{
							// Returns null when the stream is null or "is_login" equals "false";
							// any other value means logged in and requires the user_info,
							// user_avatar and growth objects.
							DataLoader dataLoader = new DataLoader(context);
							InfoBean infoBean;
							InputStream inputStream = dataLoader.getDataNoCacahe(req);
							if(inputStream == null){
								  infoBean = null;
							}else{
								JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
								String status = jsonObject.getString("is_login");
								if("false".equals(status)){
									infoBean = null ;
								}else{
									//解析用户信息
									JSONObject obinfo = jsonObject.getJSONObject("user_info");
									// All user_info fields use optString, so missing ones become
									// "".
									infoBean= new  InfoBean(obinfo.optString("rp_uid"), 
											obinfo.optString("rp_phone"), obinfo.optString("rp_phonestatus"), obinfo.optString("rp_coin"), 
											obinfo.optString("rp_grade"),obinfo.optString("rp_isp"), obinfo.optString("rp_province"),
											obinfo.optString("rp_city"), obinfo.optString("rp_lastip"), obinfo.optString("rp_ipaddr"),
											obinfo.optString("rp_isseller"), obinfo.optString("rp_realname"), obinfo.optString("rp_idcard"),
											obinfo.optString("rp_lasttime"), obinfo.optString("rp_weibo_uid"), obinfo.optString("rp_regtime"),
											obinfo.optString("rp_nick"), obinfo.optString("rp_sex"), obinfo.optString("rp_birthday"),
											obinfo.optString("cachetime"), obinfo.optString("user_integral"), obinfo.optString("today_rp_coin"),
											obinfo.optString("order_count"));
									// The login flag is set before the avatar, growth and
									// appfamily sections are read, so it is already true if one of
									// them throws below.
									AppFlag.setIsLogin(true);
									//解析用户头像
									JSONObject portraitinfo = jsonObject.getJSONObject("user_avatar");
									String portraitstatus = portraitinfo.optString("status");
									// An avatar status of "false" clears the stored portrait URL;
									// any other value stores pic_small, which may be "".
									if("false".equals(portraitstatus) ){
										AppFlag.setPortrait_url(null);
									}else{
										AppFlag.setPortrait_url(portraitinfo.optString("pic_small"));
									}
								
									//解析成长等级信息
									JSONObject growthinfo = jsonObject.getJSONObject("growth");
									// The growth fields are optional inside the required "growth"
									// object.
									infoBean.setGrowth_info(growthinfo.optString("growth_info"));
									infoBean.setGrowth_level(growthinfo.optString("growth_level"));
									infoBean.setGrowth_opic(growthinfo.optString("growth_opic"));
									infoBean.setGrowth_pic(growthinfo.optString("growth_pic"));
									infoBean.setGrowth_purl(growthinfo.optString("growth_purl"));
									infoBean.setGrowth_url(growthinfo.optString("growth_url"));
									
									//解析应用家族的前两项
									JSONArray appfamily = jsonObject.optJSONArray("appfamily");
									// Indexes 0 and 1 are read directly, so appfamily must hold at
									// least two objects; otherwise optJSONObject returns null and
									// the getString call fails.
									infoBean.setIcon(appfamily.optJSONObject(0).getString("icon"));
									infoBean.setName(appfamily.optJSONObject(0).getString("name"));
									infoBean.setUrl(appfamily.optJSONObject(0).getString("url"));
									
									infoBean.setIcon1(appfamily.optJSONObject(1).getString("icon"));
									infoBean.setName1(appfamily.optJSONObject(1).getString("name"));
									infoBean.setUrl1(appfamily.optJSONObject(1).getString("url"));
								}
							}
							return infoBean;
						} 					
						
			/**
			 * 头像解析
			 *
			 */
			public String getAvatar(Context context,String req) throws Exception{
				// Applies the same avatar rules as getInfo but returns the URL instead of writing
				// AppFlag; the result is null when logged out, when the avatar status is "false",
				// or when no stream arrived.
				DataLoader dataLoader = new DataLoader(context);
				InputStream inputStream = dataLoader.getDataNoCacahe(req);
				String avatar;
				if(inputStream == null){
					  avatar = null;
				}else{
					JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
					String status = jsonObject.getString("is_login");
					if("false".equals(status)){
						avatar = null ;
					}else{
						//解析用户头像
						JSONObject portraitinfo = jsonObject.getJSONObject("user_avatar");
						String portraitstatus = portraitinfo.optString("status");
						if("false".equals(portraitstatus) ){
							avatar = null;
						}else{
							avatar = portraitinfo.optString("pic_small");
						}
					}
				}
				return avatar;
			}
			
			/**
			 * 解析今日热荐 flag
			 */
			
			public Boolean getRecommendFlag(Context context) throws Exception {
				// Always queries the fixed HttpUrl.repaiRecommendFlag address; the result is false
				// when the stream is null or "state" is absent, and never null despite the boxed
				// return type.
				boolean flag = false;
				DataLoader dataLoader = new DataLoader(context);
				InputStream inputStream = dataLoader.getDataNoCacahe(HttpUrl.repaiRecommendFlag);
				if(inputStream == null){
					  flag = false;
				}else{
					JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
					flag = jsonObject.optBoolean("state",false);
				}
				return flag;
			
		}
			
			
			/**
			 * 返回读取某用户所拥有的待评论，待支付。。。等数量
			 */
			
			public NumBean getNum(Context context,String req) throws Exception{
				// Returns null when the stream is null or "status" equals "false"; otherwise the
				// "count" object is required and each of the six counters defaults to 0 via
				// optInt.
				DataLoader dataLoader = new DataLoader(context);
				 NumBean numBean;
				InputStream inputStream = dataLoader.getDataNoCacahe(req);
				if(inputStream == null){
					  numBean = null;
				}else{
					JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
					String status = jsonObject.getString("status");
					if("false".equals(status)){
						numBean = null ;
					}else{
						JSONObject obinfo = jsonObject.getJSONObject("count");
						numBean= new  NumBean(obinfo.optInt("type0"), obinfo.optInt("type3"), obinfo.optInt("type4"),
								obinfo.optInt("type5"), obinfo.optInt("type6"), obinfo.optInt("type10"));
					}
				}
				return numBean;
			}	
			
			/**
			 * 更新app
			 */
			
			  public HashMap<String, String> getOW(Context context,String req) throws Exception {
				  // Copies ten top-level fields into string entries; a missing field maps to "",
				  // so each key is always present in a non-null result.
				  HashMap<String, String> mHashMap = new HashMap<String, String>();
				  InputStream inputStream;
				  DataLoader dataLoader = new DataLoader(context);
				  inputStream = dataLoader.getDataNoCacahe(req);
				  if(inputStream == null){
					  mHashMap = null;
				  }else{
					  JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
				
						  mHashMap.put("title", jsonObject.optString("title"));
						  mHashMap.put("message", jsonObject.optString("message"));
						  mHashMap.put("yes_text", jsonObject.optString("yes_text"));
						  mHashMap.put("appid", jsonObject.optString("appid"));
						  mHashMap.put("version", jsonObject.optString("version"));
						  mHashMap.put("url", jsonObject.optString("url"));
						  mHashMap.put("break", jsonObject.optString("break"));
						  mHashMap.put("is_open", jsonObject.optString("is_open"));
						  mHashMap.put("cancel_text", jsonObject.optString("cancel_text"));
						  mHashMap.put("target", jsonObject.optString("target"));
				  }
				return mHashMap;
			}	
            /**
             * 消息接口解析
             */
			  public List<PersonCenterInfo> getPCInfo(String req,Context mainAct) throws Exception {
				  // Returns null when the stream is null or "status" equals "false"; otherwise
				  // each "data" element becomes one PersonCenterInfo with "" for missing fields.
				  List<PersonCenterInfo> dataPC =new ArrayList<PersonCenterInfo>();
				  DataLoader dataLoader = new DataLoader(mainAct);
				  InputStream inputStream = dataLoader.getDataNoCacahe(req);
				   if(inputStream == null){
					   dataPC = null;
				   }else{
					   JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
					   String status = jsonObject.getString("status");
						if("false".equals(status)){
							dataPC = null ;
						}else{
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							for(int i = 0 ;i<jsonArray.length(); i++){
								  PersonCenterInfo personCenterInfo = new PersonCenterInfo();
								  personCenterInfo.setTitle(jsonArray.getJSONObject(i).optString("title"));
								  personCenterInfo.setIcon(jsonArray.getJSONObject(i).optString("icon"));
								  personCenterInfo.setLmsg(jsonArray.getJSONObject(i).optString("lmsg"));
								  personCenterInfo.setLid(jsonArray.getJSONObject(i).optString("lid"));
								  personCenterInfo.setNums(jsonArray.getJSONObject(i).optString("nums"));
								  personCenterInfo.setType(jsonArray.getJSONObject(i).optString("type"));
								  personCenterInfo.setUrl(jsonArray.getJSONObject(i).optString("url"));
								  dataPC.add(personCenterInfo);
							}
						}
				   }
				   return dataPC;
			}
			  /**
			   * 消息接接口解析
			   */
			  
				  public List<PersonCenterDetailDataInfo> getPCDetailInfo(String req,Context mainAct) throws Exception {
					  // Flattens sections into rows: each "list" element has its own "time" and a
					  // "data" array, and each data item becomes a row tagged with its section
					  // index. For example [{time:A,data:[x,y]},{time:B,data:[z]}] gives x(0,A),
					  // y(0,A), z(1,B).
					  List<PersonCenterDetailDataInfo> dataPC =new ArrayList<PersonCenterDetailDataInfo>();
					  DataLoader dataLoader = new DataLoader(mainAct);
					  InputStream inputStream = dataLoader.getDataNoCacahe(req);
					  if(inputStream == null){
						  dataPC = null;
					  }else{
						  JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
							JSONArray listArray = jsonObject.getJSONArray("list");
							for(int i = 0 ;i<listArray.length(); i++){
								 JSONObject object = listArray.optJSONObject(i);
								 // Every list element needs a "data" array; optJSONArray returns
								 // null otherwise and the inner loop's length() call fails.
								 JSONArray dataArray = object.optJSONArray("data");
								 for(int j=0;j<dataArray.length();j++){
									 PersonCenterDetailDataInfo personCenterDetailDataInfo = new PersonCenterDetailDataInfo();
									  JSONObject jObject = dataArray.optJSONObject(j);
									  personCenterDetailDataInfo.setLogo(jObject.optString("logo"));
									  personCenterDetailDataInfo.setTitle(jObject.optString("title"));
									  personCenterDetailDataInfo.setMsg(jObject.optString("msg"));
									  // setTime gets the section's time, shared by all its rows,
									  // while setTimedetail gets the item's own "time".
									  personCenterDetailDataInfo.setTime(object.optString("time"));
									  personCenterDetailDataInfo.setTimedetail(jObject.optString("time"));
									  personCenterDetailDataInfo.setUrl(jObject.optString("url"));
									  personCenterDetailDataInfo.setSection(i);
									  dataPC.add(personCenterDetailDataInfo);
								  }
								 
							}
					  }
					   return dataPC;
				}
			  /**
			   * 客户消息接口解析
			   */
			  public List<PersonCenterDetailDataInfo> getCustomerServiewMessage(String req,Context mainAct) throws Exception {
				  // Same flattening as getPCDetailInfo, but a "count" of 0 first short-circuits to
				  // null.
				  List<PersonCenterDetailDataInfo> dataPC =new ArrayList<PersonCenterDetailDataInfo>();
				  DataLoader dataLoader = new DataLoader(mainAct);
				  InputStream inputStream = dataLoader.getDataNoCacahe(req);
				  if(inputStream == null){
					  dataPC = null;
				  }else{//有消息
					  JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
					  // count is taken as text and parsed with Integer.parseInt, so it must be
					  // integer text such as "3"; anything else throws NumberFormatException.
					  int tempNumber=Integer.parseInt(jsonObject.getString("count"));
					  if(tempNumber==0){//没有消息
						  dataPC = null;
					  }else{
						  JSONArray listArray = jsonObject.getJSONArray("list");
						  for(int i = 0 ;i<listArray.length(); i++){
							  JSONObject object = listArray.optJSONObject(i);
							  JSONArray dataArray = object.optJSONArray("data");
							  for(int j=0;j<dataArray.length();j++){
								  PersonCenterDetailDataInfo personCenterDetailDataInfo = new PersonCenterDetailDataInfo();
								  JSONObject jObject = dataArray.optJSONObject(j);
								  personCenterDetailDataInfo.setLogo(jObject.optString("logo"));
								  personCenterDetailDataInfo.setTitle(jObject.optString("title"));
								  personCenterDetailDataInfo.setMsg(jObject.optString("msg"));
								  personCenterDetailDataInfo.setTime(object.optString("time"));
								  personCenterDetailDataInfo.setTimedetail(jObject.optString("time"));
								  personCenterDetailDataInfo.setUrl(jObject.optString("url"));
								  personCenterDetailDataInfo.setSection(i);
								  dataPC.add(personCenterDetailDataInfo);
							  }
							  
						  } 
					  }
				  }
				  return dataPC;
			  }
			   /**
				 * # 今日热荐接口
				 * 
				 */
				public List<List<ZhutiBean>> getReXun( String url ,Context context) throws Exception{
					System.out.println("Image==>" + url);
					// The result holds two lists: index 0 is "category" and index 1 is
					// "market_camp", the reverse of the order getProductBean uses.
					List<List<ZhutiBean>> mlist = new ArrayList <List<ZhutiBean>>();
					List<ZhutiBean> market_campList = new ArrayList<ZhutiBean> (); 
					List<ZhutiBean> categoryList =  new ArrayList<ZhutiBean> ();
					DataLoader dataLoader = new DataLoader(context);
			        InputStream inputStream = dataLoader.getData(url); 
			        JSONObject jsonObject = null;
			        if(inputStream != null){
			        	 jsonObject = StreamTool.inputStream2JSONObject(inputStream);
			        }else{
			        	return null;
			        }
			        // getJSONArray throws when a key is missing, so both "market_camp" and
			        // "category" must be present.
			        JSONArray market_campArray =  jsonObject.getJSONArray("market_camp");
			        if(market_campArray != null){
			        	for(int i = 0; i < market_campArray.length(); i++){
							 JSONObject jsonOb = market_campArray.getJSONObject(i);
							 // market_camp entries pass an empty string in the last constructor
							 // slot, where category entries pass cid.
							 ZhutiBean zhutiBean = new ZhutiBean(jsonOb.getString("pic"), 
									 jsonOb.getString("url"),jsonOb.getString("text"), jsonOb.getString("is_web"),"");
							 market_campList.add(zhutiBean);
						}
			        }
			        JSONArray categoryArray = jsonObject.getJSONArray("category");
			        if(categoryArray != null){
			        	 for(int i = 0; i < categoryArray.length(); i++){
								 JSONObject jsonOb = categoryArray.getJSONObject(i);
								  ZhutiBean zhutiBean;
								  zhutiBean = new ZhutiBean(jsonOb.getString("pic"), jsonOb.getString("url"),
											 jsonOb.getString("text"), jsonOb.getString("is_web"),jsonOb.getString("cid"));
				    				 categoryList.add(zhutiBean);
							} 
			        }
			         // Callers read these two slots by position, so the add order has to stay
			         // category first, then market_camp.
			         mlist.add(categoryList);
			         mlist.add(market_campList);
				    return mlist;
				}
                /**
                 * 意见反馈api
                 * @throws Exception 
                 */
				public String feedBack(String req ,Context context) throws Exception {
					// Logs the request URL, then returns "status" as text, "" when absent, or null
					// when no stream arrived.
					Log.i("message", "url---------->>>" + req);
					DataLoader dataLoader = new DataLoader(context);
					InputStream inputStream = dataLoader.getDataNoCacahe(req);
					JSONObject jsonObject;
					String status;
					if(inputStream == null){
						status = null;
					}else{
						jsonObject = StreamTool.inputStream2JSONObject(inputStream);
						status =  jsonObject.optString("status");
					}
					return status;
				}
				/**
				 * 订单详情api
				 */
				public OrderDetailInfo orderDetail(String req,Context context) throws Exception {

					// Returns null when the stream is null; otherwise top-level fields and those
					// of the required single "items" object are copied, with "" for any missing
					// key.
					OrderDetailInfo orderDetailInfo = new OrderDetailInfo();
					DataLoader dataLoader = new DataLoader(context);
					InputStream inputStream = dataLoader.getDataNoCacahe(req);
					if(inputStream == null){
						orderDetailInfo = null;
					}else{
						JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
						orderDetailInfo.setStatus(jsonObject.optString("status"));
						orderDetailInfo.setOrderid(jsonObject.optString("orderid"));
						orderDetailInfo.setOrderName(jsonObject.optString("orderName"));
						orderDetailInfo.setTotalPrice(jsonObject.optString("totalPrice"));
						orderDetailInfo.setRealName(jsonObject.optString("realName"));
						orderDetailInfo.setAddress(jsonObject.optString("address"));
						orderDetailInfo.setPhone(jsonObject.optString("phone"));
						orderDetailInfo.setItemNums(jsonObject.optString("itemNums"));
						orderDetailInfo.setOrderStatus(jsonObject.optString("orderStatus"));
						orderDetailInfo.setOrderCreateTime(jsonObject.optString("orderCreateTime"));
						
						// "items" is read with getJSONObject, so it must be an object, not an
						// array, or the call throws.
						JSONObject jObject = jsonObject.getJSONObject("items");
						orderDetailInfo.setRp_iid(jObject.optString("rp_iid"));
						orderDetailInfo.setRp_title(jObject.optString("rp_title"));
						orderDetailInfo.setRp_price(jObject.optString("rp_price"));
						orderDetailInfo.setSku_des(jObject.optString("sku_des"));
						orderDetailInfo.setPic_url(jObject.optString("pic_url"));
						orderDetailInfo.setRp_quantity(jObject.optString("rp_quantity"));
						orderDetailInfo.setSys_quantity(jObject.optString("sys_quantity"));
						orderDetailInfo.setSku_id_map(jObject.optString("sku_id_map"));
						orderDetailInfo.setAdd_cart_time(jObject.optString("add_cart_time"));
						orderDetailInfo.setIs_selected(jObject.optString("is_selected"));
						orderDetailInfo.setShop(jObject.optString("shop"));
						orderDetailInfo.setCommodity_code(jObject.optString("commodity_code"));
						
					}
					
					return orderDetailInfo;
				}
				/**
				 * 搜索详情
				 */
				public List<HashMap<String, String>> getSouSuo(Context context, String req) throws Exception{
					// Each element of the required "result" array is converted with toString and
					// stored under the single key "result", so numbers come back as their text
					// form.
					List<HashMap<String,String>> mList = new ArrayList<HashMap<String,String>>();

					DataLoader dataLoader = new DataLoader(context);
					InputStream inputStream = dataLoader.getDataNoCacahe(req);
					if(inputStream == null){
						mList = null;
					}else{
						JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
						if(jsonObject != null){
							JSONArray array = jsonObject.getJSONArray("result");
							for(int i = 0;i <array.length();i++){
								HashMap<String, String>  map = new HashMap<String, String>();
								map.put("result", array.get(i).toString());
								mList.add(map);
							}
						}
					}
					return mList;
				}
				/**
				 * 热词接口
				 */
				public List<HashMap<String, String>> getSouSuoReCi(Context context,String req) throws Exception{
					// The body must be a JSON array whose element at index 1 is an object holding
					// "list", an array of arrays; only the first entry of each inner array is
					// kept.
					List<HashMap<String,String>> mList = new ArrayList<HashMap<String,String>>();

					DataLoader dataLoader = new DataLoader(context);
					InputStream inputStream = dataLoader.getDataNoCacahe(req);
					if(inputStream == null){
						mList = null;
					}else{
						{
							JSONArray jsonArray = StreamTool.inputStream2JSONArray(inputStream);
							if(jsonArray != null){
								// For example [{...},{"list":[["shoes",12],["bag",5]]}] yields two
								// maps, result=shoes and result=bag.
								JSONArray jArray = jsonArray.getJSONObject(1).optJSONArray("list");
								for(int i = 0;i <jArray.length();i++){
									JSONArray jsonArray2 = jArray.getJSONArray(i);
									HashMap<String, String>  map = new HashMap<String, String>();
									map.put("result", jsonArray2.getString(0));
									mList.add(map);
								}
							}
						}
					}
					return mList;
			}
				/**
				 * 发送信鸽
				 * @param req
				 * @param context
				 * @throws Exception
				 */
				public void sendXinge(String req , Context context) throws Exception {
					// Sends the request only for its side effect; the returned stream is ignored
					// and nothing is parsed.
					DataLoader dataLoader = new DataLoader(context);
					dataLoader.getDataNoCacahe(req);
				}
			 /**
			  * 江湖救急
			  */
				public HashMap<String, String> sendJianghujiuji(Context context,String req) throws Exception {

					// Returns a map with "title" and "detail", "" when absent, or null when no
					// stream arrived.
					HashMap<String, String> mList = new HashMap<String, String>();
					DataLoader dataLoader = new DataLoader(context);
					InputStream inputStream = dataLoader.getDataNoCacahe(req);
					if(inputStream == null){
						mList = null;
					}else{
						JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
						if(jsonObject != null){
								mList.put("title", jsonObject.optString("title"));
								mList.put("detail", jsonObject.optString("detail"));
						}
					}
					
					return mList;
				}
				
				
	
/**
 * 支付宝支付
 * 
 */
public AlipayBean getAliData(Context context, String req) throws Exception{
	// A bean is built only when "status" is true; a false or missing status returns null, the same
	// as a failed fetch, so callers cannot tell the two apart.
	DataLoader dataLoader = new DataLoader(context);
	InputStream inputStream = dataLoader.getDataNoCacahe(req);
	AlipayBean bean;
	if(inputStream == null){
		bean = null;
	}else{
		JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
		if(jsonObject.optBoolean("status")){
			// The status flag is passed again, so every bean returned here holds true; the order
			// and price fields use optString and default to "".
			bean = new AlipayBean(jsonObject.optBoolean("status"), jsonObject.optString("notify_url")
                    , jsonObject.optString("order_name"), jsonObject.optString("orderid")    
					, jsonObject.optString("partner_id"), jsonObject.optString("seller_id")
                    , jsonObject.optString("total_price"),jsonObject.optString("it_b_pay"));
		}else{
			bean = null;
		}
	}
	return bean;
}

/**
 * 解析场景数据
 *
 */
public ChangjingBean getChangjingData(Context context, String req) throws Exception{
	// Builds two CatBean lists from "sceneobject_list" and "scenelabel_list"; both keys must
	// exist, since optJSONArray would return null and length() would then fail.
	DataLoader dataLoader = new DataLoader(context);
	InputStream inputStream = dataLoader.getDataNoCacahe(req);
	if(inputStream == null){
		return null;
	}else{
		JSONObject jsonObject = StreamTool.inputStream2JSONObject(inputStream);
		List<CatBean> list1 = new ArrayList<CatBean>();
		List<CatBean> list2 = new ArrayList<CatBean>();
		JSONArray ja = jsonObject.optJSONArray("sceneobject_list");
		CatBean catBean = null;
		for(int i=0; i<ja.length(); i++){
			JSONObject io = ja.optJSONObject(i);
			catBean = new CatBean(io.optString("title"), io.optString("cid"), io.optString("pic"), io.optString("url"));
			list1.add(catBean);
		}
		// An empty sceneobject_list leaves catBean null, so list1 becomes null rather than empty.
		if(catBean == null){
			list1 = null;
		}
		JSONArray ja1 = jsonObject.optJSONArray("scenelabel_list");
		CatBean catBean1 = null;
		for(int j=0; j<ja1.length(); j++){
			JSONObject io = ja1.optJSONObject(j);
			// Label entries pass null for the picture, as only title, cid and url are used.
			catBean1 = new CatBean(io.optString("title"), io.optString("cid"), null, io.optString("url"));
			list2.add(catBean1);
		}
		// Same empty-to-null rule for the label list.
		if(catBean1 == null){
			list2 = null;
		}
		return new ChangjingBean(jsonObject.optString("scenelabel_title1"), jsonObject.optString("scenelabel_title2"),
				 jsonObject.optString("sceneobject_title1"), jsonObject.optString("sceneobject_title2")
				, list1, list2);
	}
	
}

/**
 * 上传图片评价信息
 * 
 */
public void EvaluatePost(String sorderid,String packing_stars,String speed_stars,String attitude_stars,String item_stars,String niming,
		String evaluate_info,ArrayList<String> photoList) {
	// Builds a multipart body with seven text fields, then one file part per photo path, named
	// pic1, pic2 and so on; for example three paths give pic1, pic2 and pic3.
	RequestParams params = new RequestParams();
	params.addBodyParameter("sorderid",sorderid);
	params.addBodyParameter("packing_stars", packing_stars);
	params.addBodyParameter("speed_stars", speed_stars);
	params.addBodyParameter("attitude_stars", attitude_stars);
	params.addBodyParameter("item_stars", item_stars);
	params.addBodyParameter("niming", niming);
	params.addBodyParameter("evaluate_info", evaluate_info);
	Log.i("info", params.toString());
	if(photoList.size()>0){
		for (int i1 = 0; i1 < photoList.size(); i1++) {
			// An exception while adding one photo is swallowed, so that photo is dropped while the
			// others keep their index-based names; if the second of three fails, the body holds
			// pic1 and pic3.
			try {
			    File picture= new File(photoList.get(i1));
			    params.addBodyParameter("pic" + (i1 + 1), picture);
			} catch (Exception e) {
		
			}
		}
	}
	// The address is built from HttpUrl.mainFix and the current AppFlag access token; the reply
	// goes to rFileCallBack, and both it and mContext come from the two-argument constructor.
	HttpUrl.post_file("https://m.shop.example/evaluate/get_info/appkey/APP_KEY"+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token(), mContext, params,rFileCallBack);
}

/**
 * Posts an empty parameter set to the given URL, with the reply delivered through the same
 * constructor-supplied callback.
 */
public void FenleiPost(String url) {
	RequestParams params = new RequestParams();
	HttpUrl.post_file(url, mContext, params, rFileCallBack);
}
/**
 * 追加评论上传图片
 */
public void EvaluateSecondPost(String sorderid,ArrayList<String> photoList) {
	// Sends only sorderid plus the photos, named pic1, pic2 and so on as in EvaluatePost.
	RequestParams params = new RequestParams();
	params.addBodyParameter("sorderid",sorderid);
	
	Log.i("info", params.toString());
	if(photoList.size()>0){
		for (int i1 = 0; i1 < photoList.size(); i1++) {
			try {
			    // Each path becomes a File part; a failure drops only that photo and keeps the
			    // numbering of the rest.
			    File picture= new File(photoList.get(i1));
			    params.addBodyParameter("pic" + (i1 + 1), picture);
			} catch (Exception e) {
		
			}
		}
	}
	// Uses the same address construction as EvaluatePost, so it also needs a current access token
	// in AppFlag and the constructor-supplied context and callback.
	HttpUrl.post_file("https://m.shop.example/evaluate/get_info/appkey/APP_KEY"+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token(), mContext, params,rFileCallBack);
}



}
