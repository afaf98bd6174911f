package adapter;

/**
 * AllContacts only declares a field of this type; the contact rows are shown by PersonAdapter.
 */
public class Adapter_Allcontact_data {
}
