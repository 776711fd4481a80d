/*
 * Holds the state for the commodity screens in MutableLiveData fields: spot varieties, brands,
 * middle goods, standards and coal conversion coefficients. Most query methods put the logged-in
 * user's id and other keys into a string map and pass it to MyApplication's commodityManager or
 * commonManager. On success they post the reply into the matching LiveData; on failure they post
 * nothing. The brand, spot and middle goods editors each use a pair of lists: a cache list that
 * collects edits and a display list. initSpotGoodsActivity fills both lists of each pair, and each
 * change method builds a new list from the cache, posting type "3" only to the cache and the other
 * types to both.
 */
package cn.taldevan.rma.view.base.home.commodity

import androidx.lifecycle.MutableLiveData
import cn.taldevan.rma.global.GlobalDataCollection
import cn.taldevan.rma.global.data.AvaildGoodsGroupData
import cn.taldevan.rma.global.data.ChangeLogData
import cn.taldevan.rma.global.data.DeliveryGoodsDetailData
import cn.taldevan.rma.global.data.GGConvertConfigData
import cn.taldevan.rma.global.data.MiddleGoodsChangeLogData
import cn.taldevan.rma.global.data.MiddleGoodsData
import cn.taldevan.rma.global.data.MiddleGoodsDetail
import cn.taldevan.rma.global.data.MiddleGoodsDetails
import cn.taldevan.rma.global.data.WrStandardData
import cn.taldevan.rma.global.data.WrStandardDetail
import cn.taldevan.rma.protobuf.protoclasses.ManageServiceMI2
import cn.taldevan.rma.view.MyApplication
import cn.taldevan.rma.view.autoWidget.remove
import cn.taldevan.rma.view.autoWidget.toArrayList
import cn.taldevan.rma.view.base.BaseViewModel
import cn.taldevan.rma.view.base.home.commodity.viewholder.SpotInfoData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mtp.polymer.com.autowidget.utils.TaskUiModel

/**
 * Every write goes through postValue, which applies the value later on the main thread. If a
 * second change method reads a cache's value before an earlier post has been applied, it builds on
 * the older list.
 */
class CommodityInformationViewModel:BaseViewModel(){
    //请求数据状态
    val loadingDialogStatus = MutableLiveData<TaskUiModel>()

    //规格管理停用列表
    val wrStandardDisableList=MutableLiveData<List<WrStandardData>>()
    //规格管理正常列表
    val wrStandardnormalList=MutableLiveData<List<WrStandardData>>()
    //现货品种正常列表
    val spotModelList=MutableLiveData<List<SpotInfoData>>()
    //现货品种缓存正常列表
    val spotModelcacheList=MutableLiveData<List<SpotInfoData>>()
    //品牌维护正常列表
    val brandModelList=MutableLiveData<List<SpotInfoData>>()
    //品牌维护缓存正常列表
    val brandModelcacheList=MutableLiveData<List<SpotInfoData>>()
    //中间品品种列表
    val middlegoodList=MutableLiveData<List<SpotInfoData>>()
    //中间品品种缓存列表
    val middlegoodCacheList=MutableLiveData<List<SpotInfoData>>()

    /**
     * Filled only by queryAvalidGoods, with the reply as received.
     */
    val avalidGoodsList=MutableLiveData<List<AvaildGoodsGroupData>>()
    //折标煤系数列表
    val ggConvertConfigDataList=MutableLiveData<List<GGConvertConfigData>>()

    //显示的折标煤系数列表
    val showGgConvertConfigDataList=MutableLiveData<List<GGConvertConfigData>>()

    //中间品品种正常列表
    val middleGoodsNormalList=MutableLiveData<List<MiddleGoodsDetail>>()

    val avalidGoodsDetailsData=MutableLiveData<List<AvaildGoodsGroupData>>()
    //变更日志列表
    val changeLogDataList=MutableLiveData<List<ChangeLogData>>()
//    中间品品种变更日志
    val middleChangeLogDataList=MutableLiveData<List<MiddleGoodsChangeLogData>>()

    //中间品品种停用列表
    val middleGoodsDisableList = MutableLiveData<List<MiddleGoodsData>>()
    //中间品品种启用列表
    val middleGoodsEnableList = MutableLiveData<List<MiddleGoodsData>>()
    /**
     * Holds the first element of the latest queryMiddleGoodsDetails reply, or null.
     */
    val middleGoodsDetails = MutableLiveData<MiddleGoodsDetails>()
    val wrStandardDetails = MutableLiveData<WrStandardDetail>()
    //查询可用商品组
   fun  queryAvalidGoods(){
        // The userid value comes from toString on a nullable chain, so with no login reply held it
        // is the text "null" and not an absent key.
        var m =LinkedHashMap<String,String>()
        m.put("userid",GlobalDataCollection.instance?.loginRsp?.userID.toString())
        // If commodityManager is null, no request is sent and nothing is posted. A failed reply
        // leaves the previous list in place, and msg is ignored.
        MyApplication.instance?.commodityManager?.queryAvalidGoods(m){  isSuccess, respData, msg ->
            if (isSuccess){
                avalidGoodsList.postValue(respData)
            }
        }
        }

    /**
     * The reply goes to MiddleGoodsDetailQueryCallback first, and select runs after it. select
     * gets a new AvaildGoodsGroupData that carries only srcgoodsgroupid. That id is null when the
     * reply or its first gplist is empty.
     */
    fun queryMiddleGoodsDetail(middlegoodsid:String,select:((AvaildGoodsGroupData?)->Unit)?=null){
        val m =LinkedHashMap<String,String>()
        m.put("userid",GlobalDataCollection.instance?.loginRsp?.userID.toString())
        // usertype falls back to an empty string when no account data is held, so the key is
        // always present.
        m.put("usertype",GlobalDataCollection.instance?.userAccountData?.usertype?.toString() ?:"")
        m.put("middlegoodsid",middlegoodsid)
        MyApplication.instance?.commodityManager?.queryMiddleGoodsDetail(m) { isSuccess, list, error ->
            MiddleGoodsDetailQueryCallback(isSuccess, list, error)
            // select gets the species' goods group, as AddHedgeGoodsActivity queries its convert configs from it.
            if (isSuccess) select?.invoke(AvaildGoodsGroupData(srcgoodsgroupid = list?.firstOrNull()?.gplist?.firstOrNull()?.goodsgroupid))
        }

    }

    //查询中间品品种产品大类详情列表
    fun  queryMiddleGoodsDetailList(middlegoodsid:String,select:((List<AvaildGoodsGroupData>)->Unit)?=null){
        // Unlike queryMiddleGoodsDetail, this request carries no usertype key, and the whole reply
        // is handled by MiddleGoodsDetailListQueryCallback.
        val m =LinkedHashMap<String,String>()
        m.put("userid",GlobalDataCollection.instance?.loginRsp?.userID.toString())
        m.put("middlegoodsid",middlegoodsid)
        MyApplication.instance?.commodityManager?.queryMiddleGoodsDetail(m, MiddleGoodsDetailListQueryCallback)
    }

    //查询标准折煤系数
    fun  queryGGConvertConfig(goodsgroupid:String=""){
        val m =LinkedHashMap<String,String>()
       // An empty goodsgroupid leaves the key out, so the request carries an empty map.
       if (goodsgroupid.isNotEmpty()){
           m.put("goodsgroupid",goodsgroupid)
       }
        MyApplication.instance?.commodityManager?.queryGGConvertConfig(m){  isSuccess, respData, msg ->
                   if (isSuccess){
                       // Both lists get the same reply on success, so the shown list starts equal
                       // to the full list.
                       ggConvertConfigDataList.postValue(respData)
                     showGgConvertConfigDataList.postValue(respData)
                   }
        }
    }

    //请求中间品品种正常列表
    fun  queryGoodsGroup(){
        // Uses the same middle goods detail query as queryMiddleGoodsDetail but without a
        // middlegoodsid key. The reply becomes the source list for getRemainingMiddleGoodsList.
        val m =LinkedHashMap<String,String>()
       m.put("userid",GlobalDataCollection.instance?.loginRsp?.userID.toString())
        m.put("usertype",GlobalDataCollection.instance?.userAccountData?.usertype?.toString() ?:"")
        MyApplication.instance?.commodityManager?.queryMiddleGoodsDetail(m){  isSuccess, respData, msg ->
            if (isSuccess){
                middleGoodsNormalList.postValue(respData)
            }
        }

    }

    //获取未被选择的中间品品种列表
    fun getRemainingMiddleGoodsList():List<MiddleGoodsDetail>{
        // Reads .value directly, so it sees only a queryGoodsGroup reply whose post has already
        // been applied. For example, with loaded ids 5, 6 and 7 and one selected entry whose
        // middleGoodsId is "6", it returns 5 and 7.
        val  normalList:List<MiddleGoodsDetail>?=middleGoodsNormalList.value?.toMutableList()
        val  selectedList=middlegoodList.value
        // Entries are matched by comparing middlegoodsid as a string with the selected
        // middleGoodsId. They are removed from a copy, so the loaded list stays whole.
        val  remainingMiddelGoodsList= mutableListOf<MiddleGoodsDetail>()
            normalList?.forEach {
            }
            //移除已选择的中间品品种
            selectedList?.forEach { selected ->
                normalList?.remove { detail -> detail.middlegoodsid.toString() == selected.middleGoodsId }
            }
       // If nothing has been loaded yet, the result is an empty list, not null.
       return normalList?: remainingMiddelGoodsList
    }

    //添加或者更改中间品品种配置
    fun changeMiddleGoodsList(type:String, id:String, middlegoodsId:String="", ano:String="", enumdicname:String="", enumdicnameid:String="", middleGoodsName:String=""){

        // Every type reads from middlegoodCacheList, not the display list. With no cache value,
        // type "1" posts a list holding only the new entry, and types "2", "3" and "4" post an
        // empty list.
        val normalList=middlegoodCacheList.value?.toArrayList()
        val selectedList=middlegoodList.value?.toArrayList()
        val  mList= arrayListOf<SpotInfoData>()
        // Any type other than "1" to "4" changes nothing and posts nothing.
        when(type){
            "1"->{
                //添加
               normalList?.forEach {
                   mList.add(it)
                }
                // The new entry is appended to the cache contents and posted to both lists.
                mList.add(SpotInfoData(id, ano,middleGoodsId = middlegoodsId))
                middlegoodList.postValue(mList)
                middlegoodCacheList.postValue(mList)

            }
            "2"->{
                //删除
                normalList?.forEach {
                    if (id!=it.id){
                        // Survivors are renumbered from one in order, so ids "1","2","3" with
                        // "2" deleted become "1" and "2". The result goes to both lists.
                        mList.add(it.copy(id = (mList.size + 1).toString()))
                    }
                }
                middlegoodList.postValue(mList)
                middlegoodCacheList.postValue(mList)
            }
            "3"->{
                normalList?.forEach {
                    if (it.id==id){
                        // Type "3" starts from the cache and writes only the cache, so earlier
                        // edits stay. An empty argument keeps the old field, except value, which
                        // always takes ano.
                        mList.add(it.copy(id = id, value = ano, middleGoodsId = if (middlegoodsId.isEmpty()) it.middleGoodsId else middlegoodsId,enumdicname=if (enumdicname.isEmpty()) it.enumdicname else enumdicname,enumdicnameid = if (enumdicnameid.isEmpty()) it.enumdicnameid else enumdicnameid,middleGoodsName = if(middleGoodsName.isEmpty()) it.middleGoodsName else middleGoodsName))
                    }else{
                        mList.add(it)
                    }
                }
                middlegoodCacheList.postValue(mList)
            }
            "4"->{
                normalList?.forEach {
                    if (it.id==id){
                        // Builds the entry the same way as type "3", but posts to both lists. A
                        // type "3" edit made earlier is already in the cache, so it reaches the
                        // display list too.
                        mList.add(it.copy(id = id, value = ano, middleGoodsId = if (middlegoodsId.isEmpty()) it.middleGoodsId else middlegoodsId,enumdicname=if (enumdicname.isEmpty()) it.enumdicname else enumdicname,enumdicnameid = if (enumdicnameid.isEmpty()) it.enumdicnameid else enumdicnameid,middleGoodsName = if(middleGoodsName.isEmpty()) it.middleGoodsName else middleGoodsName))
                    }else{
                        mList.add(it)
                    }
                }
                middlegoodList.postValue(mList)
                middlegoodCacheList.postValue(mList)
            }
        }

    }

    //添加或者更改现货品种
    fun changeSpotModelList(type:String, id:String, value:String="", enumdicname:String="", enumdicnameid:String="",coefficientwarehouse:String=""){
        // Works like changeMiddleGoodsList, starting from spotModelcacheList. A null cache gives
        // the same empty results.
        val spotModelcache=spotModelcacheList.value?.toArrayList()
        val spotModel=spotModelList.value?.toArrayList()
        val  mList= arrayListOf<SpotInfoData>()
       when(type){
           "1"->{
               //添加
               spotModelcache?.forEach {
                   mList.add(it)
               }
               // Only id is set on the new entry. Its other fields are filled later through types
               // "3" or "4".
               mList.add(SpotInfoData(id))
               spotModelList.postValue(mList)
               spotModelcacheList.postValue(mList)
           }
           "2"->{
               //删除
               spotModelcache?.forEach { it->
                   if (Integer.parseInt(id) < Integer.parseInt(it.id)){
                       // Entries after the deleted one move down by one and entries before it keep
                       // their id. With ids "1","2","3" from initSpotGoodsActivity, deleting "2"
                       // leaves ids "1" and "2".
                       // An entry whose id equals the deleted id matches neither comparison and is
                       // dropped. parseInt throws NumberFormatException if any id is not a whole
                       // number.
                       mList.add(it.copy(id = spotModelcache.indexOf(it).toString(),value = it.value,coefficientwarehouse = it.coefficientwarehouse))
                   }else if (Integer.parseInt(id) >  Integer.parseInt(it.id)){
                       mList.add(it.copy(id = (spotModelcache.indexOf(it) + 1).toString(),value = it.value,coefficientwarehouse = it.coefficientwarehouse))
                   }
               }
               spotModelList.postValue(mList)
               spotModelcacheList.postValue(mList)
           }
           "3"->{
               //更改
               spotModelcache?.forEach {
                   if (it.id==id){
                       // Here value also keeps the old one when the argument is empty, unlike the
                       // middle goods editor. So an edit of only coefficientwarehouse leaves value
                       // as it was.
                       mList.add(it.copy(id = id, value = if (value.isEmpty())it.value else value, coefficientwarehouse = if (coefficientwarehouse.isEmpty()) it.coefficientwarehouse else coefficientwarehouse,enumdicname=if(enumdicname.isEmpty()) it.enumdicname else enumdicname,enumdicnameid=if(enumdicnameid.isEmpty())it.enumdicnameid else enumdicnameid))
                   }else{
                       mList.add(it)
                   }
               }
               spotModelcacheList.postValue(mList)
           }
           "4"->{
               //更改
               spotModelcache?.forEach {
                   if (it.id==id){
                       // Same field merge as type "3". Posting to both lists moves the cached
                       // edits into the display list.
                       mList.add(it.copy(id = id, value =  if (value.isEmpty())it.value else value, coefficientwarehouse = if (coefficientwarehouse.isEmpty()) it.coefficientwarehouse else coefficientwarehouse,enumdicname=if(enumdicname.isEmpty()) it.enumdicname else enumdicname,enumdicnameid=if(enumdicnameid.isEmpty())it.enumdicnameid else enumdicnameid))
                   }else{
                       mList.add(it)
                   }
               }
               spotModelList.postValue(mList)
               spotModelcacheList.postValue(mList)
           }
       }
    }

    //添加或者更改品牌
    fun changeBrandModelList(type:String, id:String,value:String){
        // Reads from brandModelcacheList. Types "1" and "2" post to both lists and type "3" only
        // to the cache. Any other type does nothing.
        val brandModelcache=brandModelcacheList.value?.toArrayList()
        val brandModel=brandModelList.value?.toArrayList()
        val  mList= arrayListOf<SpotInfoData>()
        when(type){
            "1"->{
                //添加
                brandModelcache?.forEach {
                    mList.add(it)
                }
                // The new brand entry carries only the caller's id.
                mList.add(SpotInfoData(id))
                brandModelList.postValue(mList)
                brandModelcacheList.postValue(mList)
            }
            "2"->{
                //删除
                brandModelcache?.forEach { it->
                    if (Integer.parseInt(id) < Integer.parseInt(it.id)){
                        // Same renumbering as spot models: entries after the deleted one move down
                        // by one, entries before it keep their id, and an equal id is dropped.
                        mList.add(it.copy(id = brandModelcache.indexOf(it).toString(),value = it.value))
                    }else if (Integer.parseInt(id) >  Integer.parseInt(it.id)){
                        // With ids "1", "2", "3" and id "1" deleted, the first entry is dropped
                        // and the next two get indexOf results 1 and 2 as their new ids.
                        mList.add(it.copy(id = (brandModelcache.indexOf(it) + 1).toString(),value = it.value))
                    }
                }
                brandModelList.postValue(mList)
                brandModelcacheList.postValue(mList)
            }
            "3"->{
                //更改
                brandModelcache?.forEach {
                    if (it.id==id){
                        // value is replaced even when the argument is empty. The id and all other
                        // fields are kept.
                        mList.add(it.copy(value=value))
                    }else{
                        mList.add(it)
                    }
                }
                brandModelcacheList.postValue(mList)
            }
        }
    }

    //改变可用规格列表列表的选中或者不选中
    fun resetwrStandardDataList(index:Int,status:String){
        // Builds a new list in which the entry at index switches indexSelect: 0 becomes 1, and any
        // other value becomes 0. All other entries are copied as they are.
        var mList=arrayListOf<WrStandardData>()
        // Status "0" edits the disabled list and "1" the normal list. Any other status posts
        // nothing.
        when(status){
            "0"->{
                wrStandardDisableList.value?.forEach {
                    // The position is found with indexOf, so an entry is matched by equality, not
                    // by its own position. An index outside the list changes no entry but the list
                    // is still reposted.
                    if (index==wrStandardDisableList.value?.indexOf(it)){
                        if (it.indexSelect==0){
                            mList.add(it.copy( indexSelect = 1))
                        }else{
                            mList.add(it.copy( indexSelect = 0))
                        }
                    }else{
                        mList.add(it)
                    }
                }
                // If the list has no value yet, this posts an empty list.
                wrStandardDisableList.postValue(mList)
            }
            "1"->{
                wrStandardnormalList.value?.forEach {
                    if (index==wrStandardnormalList.value?.indexOf(it)){
                        if (it.indexSelect==0){
                            mList.add(it.copy( indexSelect = 1))
                        }else{
                            mList.add(it.copy( indexSelect = 0))
                        }
                    }else{
                        mList.add(it)
                    }
                }
                wrStandardnormalList.postValue(mList)
            }
        }
    }

    fun resetMiddleGoodsDataList(index: Int, status: String) {
        val mList =ArrayList<MiddleGoodsData>()
    }

    //查询规格列表
    fun queryWrStandard(status:String){
        // The reply is copied into an ArrayList and sorted ascending by indexSelect before
        // posting. sortBy is stable, so entries with equal indexSelect keep their server order.
        // For example, indexSelect values 1, 0, 1 become 0, 1, 1.
        val m =LinkedHashMap<String,String>()
        m.put("userid",GlobalDataCollection.instance?.loginRsp?.userID.toString())
        m.put("status",status)
        MyApplication.instance?.commodityManager?.queryWrStandard(m){  isSuccess, respData, msg ->
            if (isSuccess){
                // A null reply posts null into the chosen list.
                var  mRespData=if (respData!=null) ArrayList(respData) else null
                mRespData?.sortBy { it.indexSelect }
                // Status "0" fills wrStandardDisableList and "1" fills wrStandardnormalList. Any
                // other status queries but posts nothing.
                when(status){
                    "0"->{
                        wrStandardDisableList.postValue(mRespData)
                    }
                    "1"->{
                        wrStandardnormalList.postValue(mRespData)
                    }
                }
            }
        }

    }
    //查询交割货物品种规格详情列表
    fun queryWrStandardDetails(deliverygoodsid:String){
        // The reply is handed to WrStandardDetailsQueryCallback, not posted here.
        val m =LinkedHashMap<String,String>()
        m.put("userid",GlobalDataCollection.instance?.loginRsp?.userID.toString())
        m.put("usertype",GlobalDataCollection.instance?.userAccountData?.usertype?.toString() ?:"")
        m.put("deliverygoodsid",deliverygoodsid)
        MyApplication.instance?.commodityManager?.queryDeliveryGoodsDetail(m, WrStandardDetailsQueryCallback)

    }
    //初始化详情页面数据
    fun initSpotGoodsActivity(respData: DeliveryGoodsDetailData){
        // Seeds all three editor pairs. Brands come from bdlst and spot models from wdlst,
        // numbered "1" upward by position, with missing strings turned into empty strings. The
        // middle goods pair starts empty.
        val spotInfoData=ArrayList<SpotInfoData>()
        val spotModelinfoData=ArrayList<SpotInfoData>()
        val middelGoodsinfoData=ArrayList<SpotInfoData>()
        val brandinfo=respData?.bdlst
        val spotModellist=respData?.wdlst
        //品牌
        brandinfo?.forEach {
            // Each brand's value is its brandname, and its middleGoodsId field holds brandid.
            spotInfoData.add(
                SpotInfoData(
                    (brandinfo.indexOf(it)+1).toString(),
                    it.brandname?:"",middleGoodsId = it.brandid ?:""
                )
            )
        }
        //现货品种
        spotModellist?.forEach {
            // The six positional values come from the wdlst item, in this order: position id,
            // wrstandardname, vatrate, wrstandardid, enumdicname and unitid.
            spotModelinfoData.add(
                SpotInfoData(
                    (spotModellist.indexOf(it)+1).toString(),
                    it.wrstandardname ?:"",
                    it.vatrate ?:"",
                    it.wrstandardid ?:"",it.enumdicname ?:"",it.unitid ?:""
                )
            )
        }
        // The same list object is posted to each cache and its display LiveData. Both then hold
        // one instance until a change method posts a new list.
        brandModelcacheList.postValue(spotInfoData)
        spotModelcacheList.postValue(spotModelinfoData)
        middlegoodCacheList.postValue(middelGoodsinfoData)
        brandModelList.postValue(spotInfoData)
        spotModelList.postValue(spotModelinfoData)
        middlegoodList.postValue(middelGoodsinfoData)
    }
    //查询中间品品种列表
    fun  queryMiddleGoodsList(status:String){
            // The request carries userid and status. On success the reply is copied and sorted
            // ascending by indexSelect, as in queryWrStandard.
            val m =LinkedHashMap<String,String>()
            m.put("userid",GlobalDataCollection.instance?.loginRsp?.userID.toString())
            m.put("status",status)
            MyApplication.instance?.commodityManager?.queryMiddleGoods(m){  isSuccess, respData, msg ->
                if (isSuccess){
                    // A null reply posts null. Any status other than "0" or "1" posts nothing.
                    var  mRespData=if (respData!=null) ArrayList(respData) else null
                    mRespData?.sortBy { it.indexSelect }
                  // Status "0" posts the reply to the disabled list and "1" to the enabled list.
                  when(status){
                      "0"->{
                          middleGoodsDisableList.postValue(mRespData)
                      }
                      "1"->{
                          middleGoodsEnableList.postValue(mRespData)
                      }
                  }
                }
            }
    }

    //查询中间品品种详情列表
    fun queryMiddleGoodsDetails(middlegoodsid:String){
        // This request sends only userid and middlegoodsid, with no usertype.
        val m =LinkedHashMap<String,String>()
        m.put("userid",GlobalDataCollection.instance?.loginRsp?.userID.toString())
        m.put("middlegoodsid",middlegoodsid)
        MyApplication.instance?.commodityManager?.queryMiddleGoodsDetails(m){  isSuccess, respData, msg ->
            if (isSuccess){
                // Only the first element of the reply is kept. A null or empty reply posts null.
                middleGoodsDetails.postValue(respData?.firstOrNull())
            }
        }
    }

    // The goods and middle-goods requests (requestGoodsApply, requestGoodsCancelReq,
    // requestErmsMiddelGoods*Req, ermcpParamchangeappReq) are the extensions in Request*.kt and
    // ErmcpParamchangeappReq.kt.

    //查询变更日志
    fun  queryChangeLog(RelatedId:String){
        // Sent through commonManager with only the RelatedId key, spelled exactly as written here.
        // No userid is included.
        var m =LinkedHashMap<String,String>()
        m.put("RelatedId",RelatedId)
        MyApplication.instance?.commonManager?.queryChangeLog(m) { isSuccess, respData, msg ->
                  if (isSuccess){
                      // A successful reply replaces the whole list, even when it is null.
                      changeLogDataList.postValue(respData)
                  }
        }
    }
    //查询中间品品种修改历史
    fun  queryMiddleGoodsChangeLog( middlegoodsid:String){
        // Unlike queryChangeLog, this request is keyed by middlegoodsid and includes userid.
        var m =LinkedHashMap<String,String>()
        m.put("userid",GlobalDataCollection.instance?.loginRsp?.userID.toString())
        m.put("middlegoodsid",middlegoodsid)
        MyApplication.instance?.commonManager?.queryMiddleGoodsChangeLog(m) { isSuccess, respData, msg ->
            if (isSuccess){
                // The reply is copied, then sorted ascending by logdatetime before posting. A null
                // reply posts null.
                var  mRespData=if (respData!=null) ArrayList(respData) else null
                mRespData?.sortBy { it.logdatetime }
                middleChangeLogDataList.postValue(mRespData)
            }
        }
    }


}
