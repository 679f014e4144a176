/*
 * Lists the languages in the language_list resource and lets the user mark exactly one of them.
 * Entries are built once in the constructor by pairing each name with the locale at the same index
 * in locale_list, and the entry matching the saved language preference is pre-marked. A tap moves
 * the mark and records that entry's name and locale. The hosting code reads these through the two
 * getters.
 */
package com.soltador.brandee.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltador.brandee.R;
import com.soltador.brandee.model.vo.LanguageModel;
import com.soltador.brandee.view.generic.Constant;
import com.soltador.brandee.view.generic.PreferencesManager;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    Context mContext;
    ArrayList<LanguageModel> dataList;
    /**
     * Both values stay empty until a row is tapped, even when a saved language is already marked.
     */
    String selectedLang = "";
    String selectedLangLocale = "";
    PreferencesManager preferencesManager;

    public LanguageAdapter(Context ctx) {
        this.mContext = ctx;
        String[] dataString = mContext.getResources().getStringArray(R.array.language_list);
        // The arrays are paired by index, so locale_list needs at least as many entries as
        // language_list. Otherwise the loop throws.
        String[] locale = mContext.getResources().getStringArray(R.array.locale_list);
        preferencesManager = Constant.getPerferencesInstance(mContext);
        // With no saved preference, the default "" matches no locale, so no entry starts marked.
        String lang = preferencesManager.getValue(PreferencesManager.PREF_LANGUAGE, "");
        dataList = new ArrayList<>();
        for (int i = 0; i < dataString.length; i++) {
            LanguageModel languageModel = new LanguageModel();
            languageModel.setName(dataString[i]);
            languageModel.setLocaleType(locale[i]);
            if (locale[i].equalsIgnoreCase(lang))
                languageModel.setSelected(true);
            dataList.add(languageModel);
        }

    }


    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.language_item, parent, false);
        return new LanguageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class LanguageViewHolder extends RecyclerView.ViewHolder {

        TextView txtDataValue;
        LinearLayout linearLayout;
        View icon;

        public LanguageViewHolder(View itemView) {
            super(itemView);
            txtDataValue = (TextView) itemView.findViewById(R.id.txt_language);
            icon = itemView.findViewById(R.id.selection);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.layout_child);
        }

        public void setData(final int pos) {
            txtDataValue.setText(dataList.get(pos).getName());

            // Visibility is set both ways because holders are recycled across positions.
            if (dataList.get(pos).isSelected())
                icon.setVisibility(View.VISIBLE);
            else
                icon.setVisibility(View.GONE);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing every entry before marking this one keeps at most one language
                    // selected.
                    for (int i = 0; i < dataList.size(); i++) {
                        dataList.get(i).setSelected(false);
                    }
                    dataList.get(pos).setSelected(true);
                    selectedLangLocale = dataList.get(pos).getLocaleType();
                    selectedLang = dataList.get(pos).getName();

                    // All rows are rebound so the old check icon disappears and the new one
                    // appears.
                    notifyDataSetChanged();
                }
            });
        }

    }


    public String getSelectedLangLocale() {
        return selectedLangLocale;
    }

    public String getSelectedLang() {
        return selectedLang;
    }

}
