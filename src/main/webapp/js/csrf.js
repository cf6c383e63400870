// The CSRF token that the server keeps in the XSRF-TOKEN cookie; the forms send it back as _csrf.
function csrfToken() {
    var match = document.cookie.match(/(?:^|; )XSRF-TOKEN=([^;]*)/);
    return match ? decodeURIComponent(match[1]) : '';
}
