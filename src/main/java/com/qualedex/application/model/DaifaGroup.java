/*
 * Extends the paged Group of Daifa items with two page-level texts that apply to the whole list,
 * not to one provider.
 */
package com.qualedex.application.model;

/**
 * Daifa providers plus the declaration and help texts (HTML) shown above the list.
 */
public class DaifaGroup extends Group<Daifa> {

    /**
     * Both stay null unless set.
     */
    private String declaration;
    private String help;

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }
}
