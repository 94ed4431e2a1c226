/*
 * Shows a product's specification groups as rows, each with a title and a flow of value chips, and
 * works out which chips stay selectable for the current selection. The selection is a map from
 * specification nameId to valueId. It is read from the ShoppingProductDetailActivity when that is
 * the context, and otherwise from ShoppingSkuSelectDialogAlone's static getter. A chip click adds
 * or removes one entry in that map. selectLogicInnner then rebuilds the matching SKU list and the
 * enabled-value list allEanbel, every row is rebound, and the listener gets the single matching
 * SKU or null.
 */
package com.ks.kaishustory.pages.shopping.shoppingcustomview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.physical_ecommerce.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ks.kaishustory.bean.shopping.ShoppingGuigeAdapterItem;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku;
import com.ks.kaishustory.bean.shopping.ShoppingPDetailSku.SkuSpecificationListBean;
import com.ks.kaishustory.pages.shopping.ShoppingProductDetailActivity;
import com.ks.kaishustory.pages.shopping.shoppingdialog.ShoppingSkuSelectDialogAlone;
import com.library.flowlayout.FlowLayoutManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ShoppingGuigeAdapterAlone extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * SKUs whose specs agree with every current selection. It is rebuilt on each recalculation and
     * read by selectLogic to detect a unique SKU, and by the two-selection case of the three-group
     * check.
     */
    List<ShoppingPDetailSku> allConditionSkus = new ArrayList<>();

    private List<ShoppingPDetailSku> allSkus = null;
    /**
     * Non-null only when the context is the product detail activity. Every read of the selection
     * map branches on it to pick the activity's map or the dialog's static one.
     */
    private ShoppingProductDetailActivity activityProductDetail;

    private Context context;                                          //上下文
    private List<ShoppingGuigeAdapterItem> classifiesForAdapter;      //分类的集合
    private ISKUChoice iskuChoiceListner;
    /**
     * When false, only allConditionSkus is narrowed and allEanbel keeps every value of every SKU,
     * so no chip is greyed out.
     */
    private boolean isMultilevel = true;                             //是否是多级联动
    /**
     * Scratch sets reused by selectLogicInnner and doubleCondition and cleared before each use.
     * Because they are TreeSets, their elements must be comparable, and duplicates and removals
     * are decided by that ordering rather than by equals.
     */
    private Set<SkuSpecificationListBean> thisConditionOtherEnableList = new TreeSet<>();
    private Set<SkuSpecificationListBean> allOtherEnableList = new TreeSet<>();

    /**
     * Spec values that remain selectable; a chip binds as enabled only if its nameId and valueId
     * pair is here. It starts as every spec of every SKU, duplicates included, and is pruned in
     * place.
     */
    List<SkuSpecificationListBean> allEanbel;

    /**
     * allSkus must not be null, because the calculation below iterates it at once so that
     * allEanbel is ready before the first bind.
     */
    public ShoppingGuigeAdapterAlone(Context context, List<ShoppingGuigeAdapterItem> classifiesForAdapter, List<ShoppingPDetailSku> allSkus, boolean isMultilevel, ISKUChoice iskuChoiceListner) {
        this.context = context;
        activityProductDetail = null;
        if (context != null && context instanceof ShoppingProductDetailActivity) {
            activityProductDetail = (ShoppingProductDetailActivity) context;
        }
        this.isMultilevel = isMultilevel;
        this.classifiesForAdapter = classifiesForAdapter;
        this.allSkus = allSkus;
        this.iskuChoiceListner = iskuChoiceListner;
        allEanbel = new ArrayList<>();
        selectLogicInnner();
    }

    /**
     * Rebuilds allConditionSkus and allEanbel from scratch for the current selection map, keeping
     * nothing from a previous run.
     */
    private void selectLogicInnner() {
        allConditionSkus.clear();
        for (ShoppingPDetailSku sku : allSkus) {
            Map<Integer, SkuSpecificationListBean> skuSpecificationMap = sku.getSkuSpecificationMap();
            boolean lackSelected = false;
            // A SKU matches when, for each selected nameId, it has a spec with that nameId and the
            // selected valueId; a SKU lacking the nameId fails. With no selections the loop body
            // never runs, so every SKU matches.
            for (Map.Entry<Integer, Integer> conditionEntry : (activityProductDetail!=null ? activityProductDetail.getDialogDynamicsSelectConditions() : ShoppingSkuSelectDialogAlone.getDialogDynamicsSelectConditions()).entrySet()) {
                Integer conditionKey = conditionEntry.getKey();
                Integer conditionValue = conditionEntry.getValue();

                SkuSpecificationListBean skuCondtionData = skuSpecificationMap.get(conditionKey);
                if (skuCondtionData == null || skuCondtionData.getValueId() != conditionValue) {
                    lackSelected = true;
                    break;
                }
            }
            if (!lackSelected) {
                allConditionSkus.add(sku);
            }
        }
        // 所有可选标签
        {
            allEanbel.clear();
            for (ShoppingPDetailSku sku : allSkus) {
                allEanbel.addAll(sku.getProductSkuSpecificationList());
            }
        }
        int dimention = activityProductDetail!=null ? activityProductDetail.getDialogDynamicsSelectConditions().size() : ShoppingSkuSelectDialogAlone.getDialogDynamicsSelectConditions().size();
        // Pairwise pruning. For each selected entry, values of other groups that are absent from
        // the set returned for that selection are removed from allEanbel. Values of the selected
        // group itself stay, so the user can switch to another value in that group. A value
        // survives only if it passes every selected entry.
        if (isMultilevel) {
            // 二级联动计算

            for (Map.Entry<Integer, Integer> tempMapEntry : (activityProductDetail!=null ? activityProductDetail.getDialogDynamicsSelectConditions() : ShoppingSkuSelectDialogAlone.getDialogDynamicsSelectConditions()).entrySet()) {
                Integer tempkey = tempMapEntry.getKey();
                Integer tempValue = tempMapEntry.getValue();

                thisConditionOtherEnableList.clear();
                allOtherEnableList.clear();

                // A null set leaves thisConditionOtherEnableList empty, so every other-group value
                // still in allEanbel counts as incompatible and is removed.
                Set<SkuSpecificationListBean> tempHashSet = (activityProductDetail!=null ? activityProductDetail.getThisConditionList(tempkey, tempValue) : ShoppingSkuSelectDialogAlone.getThisConditionList(tempkey, tempValue));
                if (tempHashSet != null) {
                    for (SkuSpecificationListBean condition : tempHashSet) {
                        if (condition.getNameId() != tempkey) {
                            thisConditionOtherEnableList.add(condition);
                        }
                    }
                }
                for (SkuSpecificationListBean condition1 : allEanbel) {
                    if (condition1.getNameId() != tempkey) {
                        allOtherEnableList.add(condition1);
                    }
                }

                // All other-group values minus the compatible ones leaves the incompatible ones,
                // and every copy of each is then dropped from allEanbel.
                allOtherEnableList.removeAll(thisConditionOtherEnableList);
                allEanbel.removeAll(allOtherEnableList);
            }

            // 三级联动计算
            if (classifiesForAdapter.size() == 3 && dimention == 3) {
                HashMap<Integer, Integer> tempskusFiltr_12 = new HashMap<>();
                HashMap<Integer, Integer> tempskusFiltr_23 = new HashMap<>();
                HashMap<Integer, Integer> tempskusFiltr_13 = new HashMap<>();
                int index = 0;
                HashMap<Integer, Integer> tempMap = (activityProductDetail!=null ? activityProductDetail.getDialogDynamicsSelectConditions() : ShoppingSkuSelectDialogAlone.getDialogDynamicsSelectConditions());
                for (Map.Entry<Integer, Integer> next : tempMap.entrySet()) {
                    Integer key = next.getKey();
                    Integer value = next.getValue();

                    if (index == 0) {
                        tempskusFiltr_12.put(key, value);
                        tempskusFiltr_13.put(key, value);
                    } else if (index == 1) {
                        tempskusFiltr_12.put(key, value);
                        tempskusFiltr_23.put(key, value);
                    } else if (index == 2) {
                        tempskusFiltr_13.put(key, value);
                        tempskusFiltr_23.put(key, value);
                    }
                    index++;
                }
                List<ShoppingPDetailSku> filtered_11_12 = skusMatching(tempskusFiltr_12);
                doubleCondition(filtered_11_12, tempskusFiltr_12);

                List<ShoppingPDetailSku> filtered_12_23 = skusMatching(tempskusFiltr_23);
                doubleCondition(filtered_12_23, tempskusFiltr_23);

                List<ShoppingPDetailSku> filtered_13_23 = skusMatching(tempskusFiltr_13);
                doubleCondition(filtered_13_23, tempskusFiltr_13);
            } else if (classifiesForAdapter.size() == 3 && dimention == 2) {
                HashMap<Integer, Integer> selectedThreeConditions = (activityProductDetail!=null ? activityProductDetail.getDialogDynamicsSelectConditions() : ShoppingSkuSelectDialogAlone.getDialogDynamicsSelectConditions());

                doubleCondition(allConditionSkus, selectedThreeConditions);
            }
        }
    }

    /**
     * Keeps in allEanbel only those values outside the filter's nameIds that appear on the given
     * SKUs; values of the filtered groups are untouched. Example: filter colour=red and size=M,
     * one matching SKU red/M/cotton, and allEanbel holding cotton and wool. The first set gets
     * cotton, the second gets cotton and wool, and wool is removed.
     */
    private void doubleCondition(List<ShoppingPDetailSku> filtered_11_12, HashMap<Integer, Integer> tempskusFiltr_12) {
        List<SkuSpecificationListBean> thisTypedList_12 = new ArrayList<>();
        for (ShoppingPDetailSku sku : filtered_11_12) {
            thisTypedList_12.addAll(sku.getProductSkuSpecificationList());
        }
        thisConditionOtherEnableList.clear();
        allOtherEnableList.clear();
        for (SkuSpecificationListBean condition : thisTypedList_12) {
            boolean iContain = false;
            for (Map.Entry<Integer, Integer> tempMapEntry2 : tempskusFiltr_12.entrySet()) {
                Integer key = tempMapEntry2.getKey();
                Integer value = tempMapEntry2.getValue();

                if (condition.getNameId() == key) {
                    iContain = true;
                    break;
                }
            }
            if (!iContain) {
                thisConditionOtherEnableList.add(condition);
            }
        }

        for (SkuSpecificationListBean condition1 : allEanbel) {
            boolean iContain = false;
            for (Map.Entry<Integer, Integer> tempMapEntry2 : tempskusFiltr_12.entrySet()) {
                Integer key = tempMapEntry2.getKey();
                Integer value = tempMapEntry2.getValue();

                if (condition1.getNameId() == key) {
                    iContain = true;
                    break;
                }
            }
            if (!iContain) {
                allOtherEnableList.add(condition1);
            }
        }

        allOtherEnableList.removeAll(thisConditionOtherEnableList);
        allEanbel.removeAll(allOtherEnableList);
    }

    /**
     * Same match rule as the first loop in selectLogicInnner, applied to a partial filter. A SKU
     * that lacks a filtered nameId does not match.
     */
    private List<ShoppingPDetailSku> skusMatching(HashMap<Integer, Integer> skusFiltr) {
        // Returns a new list and leaves allConditionSkus untouched; an empty filter matches every
        // SKU.
        List<ShoppingPDetailSku> filtered = new ArrayList<>();
        for (ShoppingPDetailSku sku : allSkus) {
            Map<Integer, SkuSpecificationListBean> skuSpecificationMap = sku.getSkuSpecificationMap();
            boolean lackSelected = false;
            for (Map.Entry<Integer, Integer> tempMapEntry2 : skusFiltr.entrySet()) {
                Integer key = tempMapEntry2.getKey();
                Integer value = tempMapEntry2.getValue();

                if (skuSpecificationMap.get(key) == null || skuSpecificationMap.get(key).getValueId() != value) {
                    lackSelected = true;
                    break;
                }
            }
            if (!lackSelected) {
                filtered.add(sku);
            }
        }
        return filtered;
    }

    /**
     * Handles one chip click. Selecting stores valueId under type, replacing any earlier value of
     * that group because the map is keyed by group; deselecting removes the group. Does nothing
     * without a context.
     */
    private void calculation(int type, int valueId, boolean select) {
        if (context == null)
            return;

        // 计算时间基准
        System.currentTimeMillis();

        // This writes into the map the getter returns, and selectLogicInnner reads the selections
        // back through the same getters.
        HashMap<Integer, Integer> dialogDynamicsSelectConditions = getDialogDynamicsSelectConditions();

        if (select) {
            dialogDynamicsSelectConditions.put(type, valueId);
        } else {
            // 给取消选中的抹去
            dialogDynamicsSelectConditions.remove(type);
        }

        selectLogic();
    }

    /**
     * Makes the same source choice as the inline lookups in selectLogicInnner.
     */
    private HashMap<Integer, Integer> getDialogDynamicsSelectConditions() {
        HashMap<Integer, Integer> productDynamicsSelectConditions;
        if (activityProductDetail != null) {
            productDynamicsSelectConditions = activityProductDetail.getDialogDynamicsSelectConditions();
        } else {
            productDynamicsSelectConditions = ShoppingSkuSelectDialogAlone.getDialogDynamicsSelectConditions();
        }
        return productDynamicsSelectConditions;
    }

    private void selectLogic() {
        selectLogicInnner();
        HashMap<Integer, Integer> productDynamicsSelectConditions = getDialogDynamicsSelectConditions();

        // A SKU is reported only when exactly one SKU matches and each of its specs has a
        // selection. For example, with two groups and one selection, a single match is still
        // reported as null, because 1 selection differs from 2 specs. Both branches rebind all
        // rows so each chip's enabled and selected state follows the new allEanbel and selection
        // map.
        if (allConditionSkus.size() == 1 && productDynamicsSelectConditions.size() == allConditionSkus.get(0).getSkuSpecificationMap().size()) {
            // 可能已经选择到唯一商品
            notifyDataSetChanged();

            if (iskuChoiceListner != null) {
                iskuChoiceListner.onSkuChoice(allConditionSkus.get(0), "");
            }
        } else {
            // 搭配不起来；置灰
            notifyDataSetChanged();

            // The listener receives null whenever the selection does not pin down one SKU,
            // including after a deselect.
            if (iskuChoiceListner != null) {
                iskuChoiceListner.onSkuChoice(null, "");
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params on the XML root are not applied.
        View inflate = View.inflate(context, R.layout.shopping_guige_item, null);
        return new ProductHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductHolder productHolder = (ProductHolder) holder;
        ShoppingGuigeAdapterItem shoppingGuigeAdapterItem = classifiesForAdapter.get(position);
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        productHolder.title.setText(shoppingGuigeAdapterItem.getStrTitle());

        // The tag marks a holder whose inner list already has its spacing decoration, so a
        // recycled holder does not stack another 6 dp decoration on each bind.
        if (productHolder.itemView.getTag() == null) {
            productHolder.des.addItemDecoration(new KSSpaceItemDecoration(dp2px(6)));
            productHolder.itemView.setTag("item");
        }
        // A fresh layout manager and FlowAdapter are set on every bind, so the chips reflect the
        // current state each time the outer list is notified.
        productHolder.des.setLayoutManager(flowLayoutManager);
        productHolder.des.setAdapter(new FlowAdapter(shoppingGuigeAdapterItem.getContexts()));

    }

    @Override
    public int getItemCount() {
        return classifiesForAdapter.size();
    }

    class ProductHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView des;

        public ProductHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_name);
            des = (RecyclerView) itemView.findViewById(R.id.des);
        }
    }

    /**
     * Adapter for the chips of one group. It keeps no state of its own and reads the outer
     * adapter's selection map and allEanbel while binding.
     */
    class FlowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<ShoppingGuigeAdapterItem> list;

        public FlowAdapter(List<ShoppingGuigeAdapterItem> list) {
            this.list = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = View.inflate(context, R.layout.flow_item, null);
            return new MyHolder(inflate);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MyHolder myHolder = (MyHolder) holder;
            final ShoppingGuigeAdapterItem guigeAdapterItem = list.get(position);
            final TextView tvContext = myHolder.text;
            tvContext.setText(guigeAdapterItem.getStrValue());
            // Reset first because holders are recycled and may carry a previous chip's state.
            tvContext.setSelected(false);
            tvContext.setEnabled(true);

            HashMap<Integer, Integer> productDynamicsSelectConditions = getDialogDynamicsSelectConditions();

            // Selected when the map holds this chip's group mapped to this chip's valueId.
            if (productDynamicsSelectConditions.size() > 0 && productDynamicsSelectConditions.containsKey(guigeAdapterItem.getType()) && productDynamicsSelectConditions.get(guigeAdapterItem.getType()) == guigeAdapterItem.getValueId()) {
                tvContext.setSelected(true);
            }

            List<SkuSpecificationListBean> enableList = allEanbel;
            // If no entry in allEanbel has both this valueId and this group's nameId, the chip is
            // disabled.
            if (enableList != null) {
                boolean thisItemEnable = false;
                for (SkuSpecificationListBean skuCondition : enableList) {
                    if (skuCondition.getValueId() == guigeAdapterItem.getValueId() && guigeAdapterItem.getType() == skuCondition.getNameId()) {
                        thisItemEnable = true;
                        break;
                    }
                }
                tvContext.setEnabled(thisItemEnable);
            }

            // Passing the negated selected state makes a click toggle: tapping the selected chip
            // clears its group's selection, and tapping any other chip selects it. A disabled chip
            // gets no click callback.
            myHolder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    VdsAgent.onClick(this, v);
                    // 计算当前选中后还有哪些规格可选；用取交集的方式进行处理
                    calculation(guigeAdapterItem.getType(), guigeAdapterItem.getValueId(), !tvContext.isSelected());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        class MyHolder extends RecyclerView.ViewHolder {
            private TextView text;

            public MyHolder(View itemView) {
                super(itemView);
                text = (TextView) itemView.findViewById(R.id.tv_context);
            }
        }
    }

    /**
     * Converts dp to pixels using the screen density and truncates the result; for example, 6 dp
     * gives 12 at density 2.0 and 9 at density 1.5.
     */
    private int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }

}
