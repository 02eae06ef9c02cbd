/*
 * Immutable record of a permission's name, display label and group, all set in the constructor,
 * with a getter exposing the label.
 */
package com.drametro.tool.permission.model;

/**
 * 权限说明：权限名、显示名称与所属权限组（可为 null）。
 */
public class PermissionInfo {
    private final String permission;
    private final String label;
    private final String group;

    public PermissionInfo(String permission, String label, String group) {
        this.permission = permission;
        this.label = label;
        this.group = group;
    }

    public String getLabel() {
        return label;
    }
}
