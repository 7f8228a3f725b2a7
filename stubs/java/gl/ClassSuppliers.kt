// Stand-in name: the class suppliers, pointed at suppliers.ClassSuppliers.
package gl

typealias ClassSuppliers = suppliers.ClassSuppliers
